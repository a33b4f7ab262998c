/*
 * Supplies horoscope signs to a selection screen. loadSigns fetches the list from the repository
 * and stores it in signs through SignsObserver. observeSign and selectSign pass straight through
 * to the repository, for a lookup of one sign and for recording the chosen one.
 */
package com.brirovia.fortune.face.feature.engine.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.brirovia.fortune.face.feature.engine.scan.HoroscopeRepository;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;
import com.brirovia.fortune.face.feature.utils.RxSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ZodiacSelectViewModel extends ViewModel {
    /**
     * Holds null until the first list is emitted after loadSigns.
     */
    private MutableLiveData<List<HoroscopeEntity>> signs = new MutableLiveData<>();

    /**
     * Returns the repository's LiveData for that id directly; this ViewModel caches nothing per
     * sign.
     */
    public LiveData<HoroscopeEntity> observeSign(int signId) {
        return HoroscopeRepository.getInstance().findHoroscopeById(signId);
    }

    public MutableLiveData<List<HoroscopeEntity>> getSigns() {
        return signs;
    }

    public void selectSign(HoroscopeEntity horoscope) {
        HoroscopeRepository.getInstance().chooseHoroscope(horoscope);
    }

    public void loadSigns() {
        // The transformer is composed before subscribing because onNext calls setValue, which must
        // run on the main thread.
        HoroscopeRepository.getInstance().loadHoroscopeList()
                .compose(RxSchedulers.<List<HoroscopeEntity>>ioToMainTransformer())
                .subscribe(new SignsObserver());
    }

    class SignsObserver extends RxSchedulers.SimpleSubscriber<List<HoroscopeEntity>> {
        @Override
        public void onNext(List<HoroscopeEntity> horoscopes) {
            // Each emission replaces the whole list, so observers always get the complete latest
            // set.
            signs.setValue(horoscopes);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onSubscribe(Disposable disposable) {
        }
    }
}
