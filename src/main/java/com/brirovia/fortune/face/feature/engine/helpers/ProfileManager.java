/*
 * Keeps the one in-memory UserProfile, mirrored as JSON in the sp_face_user store and sent to the
 * server through HoroscopeApi. At construction it reads the stored JSON. If the avatar is still a
 * local path rather than an http URL, it hands that path to FileUploadManager, whose callback
 * later writes the URL back into this profile. A server error body with text "2" clears the stored
 * profile and posts a Marker event.
 */
package com.brirovia.fortune.face.feature.engine.helpers;

import com.google.gson.Gson;
import com.brirovia.fortune.face.feature.engine.api.HoroscopeApi;
import com.brirovia.fortune.face.feature.entity.events.Marker;
import com.brirovia.fortune.face.feature.entity.model.Label;
import com.brirovia.fortune.face.feature.entity.model.UserProfile;
import com.brirovia.fortune.face.feature.utils.PreferenceStore;
import com.brirovia.fortune.face.feature.utils.RxSchedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import io.reactivex.disposables.Disposable;

public class ProfileManager {

    private UserProfile profile;

    public static ProfileManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {

        private static final ProfileManager instance = new ProfileManager();
    }

    private ProfileManager() {
        final String json = PreferenceStore.open("sp_face_user").getString("key_profile");
        profile = new Gson().fromJson(json, UserProfile.class);
        if (profile != null && !profile.getAvatar().startsWith("http")) {
            FileUploadManager.getInstance().upload(profile.getAvatar());
        }
    }

    /**
     * Passing upload as false only stores without posting, as onError does when it clears the
     * profile. A null profile is stored as JSON "null", which Gson reads back as null at the next
     * start.
     */
    public void saveProfile(UserProfile profile, boolean upload) {
        this.profile = profile;
        final String json = new Gson().toJson(profile);
        PreferenceStore.open("sp_face_user").putString("key_profile", json);
        if (upload) {
            refreshProfile();
        }
    }

    public UserProfile getProfile() {
        return profile;
    }

    /**
     * Posts the current profile on an io thread and delivers the result on the main thread; a
     * successful response body is passed to handleResponse.
     */
    public void refreshProfile() {
        HoroscopeApi.getInstance().postUser(profile)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new ProfileUpdateSubscriber());
    }


    class ProfileUpdateSubscriber extends RxSchedulers.SimpleSubscriber<ResponseBody> {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(ResponseBody responseBody) {
            handleResponse(responseBody);
        }

        public void handleResponse(ResponseBody responseBody) {

        }

        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
            // Only HTTP errors are inspected; network and other failures are just printed.
            if (throwable instanceof HttpException) {
                try {
                    String error = ((HttpException) throwable).response().errorBody().string();
                    Label label = new Gson().fromJson(error, Label.class);
                    if (label != null && label.text != null && label.text.equals("2")) {
                        // upload is false so that the cleared profile is not posted back to the
                        // server.
                        ProfileManager.getInstance().saveProfile(null, false);
                        EventBus.getDefault().post(new Marker());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onComplete() {

        }
    }
}
