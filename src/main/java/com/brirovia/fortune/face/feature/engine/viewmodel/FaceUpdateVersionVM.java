/*
 * Holds one version-code LiveData that callers read and write directly through the public field;
 * it starts with no value.
 */
package com.brirovia.fortune.face.feature.engine.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

public class FaceUpdateVersionVM extends AndroidViewModel {

    public MutableLiveData<Integer> versionCode;

    public FaceUpdateVersionVM(Application application) {
        super(application);
        versionCode = new MutableLiveData<>();
    }
}
