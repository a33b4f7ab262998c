/*
 * Holds main-screen state: tab index, menu items, a visibility flag, the user profile from
 * ProfileManager, and forecastInfo, the HoroscopeEntity matching the user's stored horoscope. The
 * profile is read at construction and again on each refreshProfile call. forecastInfo follows the
 * repository's user horoscope through a switchMap.
 */
package com.brirovia.fortune.face.feature.engine.viewmodel;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.view.MenuItem;

import com.brirovia.fortune.face.feature.engine.helpers.ProfileManager;
import com.brirovia.fortune.face.feature.engine.scan.HoroscopeRepository;
import com.brirovia.fortune.face.feature.entity.model.UserProfile;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;
import com.brirovia.fortune.face.feature.entity.model.horoscope.dbconverter.UserHoroscope;

import java.util.List;

public class MainViewModel extends ViewModel {

    private MutableLiveData<Integer> tabIndex = new MutableLiveData<>();

    private MutableLiveData<List<MenuItem>> menuItems = new MutableLiveData<>();

    private MutableLiveData<Boolean> visible = new MutableLiveData<>();

    private LiveData<HoroscopeEntity> forecastInfo;

    private MutableLiveData<UserProfile> profile;


    public MainViewModel() {
        // Emits only while observed; each change of the user horoscope looks up the matching
        // entity.
        forecastInfo =
                Transformations.switchMap(HoroscopeRepository.getInstance().getUserHoroscope(), new ForecastInfoFunction());
        profile = new MutableLiveData<>();
        // Runs in the constructor, so the profile is set as soon as the model exists; setValue
        // means the model must be created on the main thread.
        refreshProfile();
    }

    public void refreshProfile() {
        // Takes a snapshot; later changes in ProfileManager show up only after another call.
        profile.setValue(ProfileManager.getInstance().getProfile());
    }

    public MutableLiveData<Integer> getTabIndex() {
        return tabIndex;
    }

    class ForecastInfoFunction implements Function<UserHoroscope, LiveData<HoroscopeEntity>> {

        @Override
        public LiveData<HoroscopeEntity> apply(UserHoroscope input) {
            return findInfo(input);
        }

        private LiveData<HoroscopeEntity> findInfo(UserHoroscope input) {
            if (input == null) {
                // Returning null makes switchMap drop the current source, so forecastInfo keeps
                // its last value instead of clearing.
                return null;
            }

            return HoroscopeRepository.getInstance().findHoroscopeById(input.getHoroscopeId());
        }
    }
}
