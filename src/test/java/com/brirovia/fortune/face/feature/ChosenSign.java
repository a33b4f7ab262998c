package com.brirovia.fortune.face.feature;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;

import com.brirovia.fortune.face.feature.engine.scan.HoroscopeRepository;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;
import com.brirovia.fortune.face.feature.entity.model.horoscope.dbconverter.UserHoroscope;

import java.util.ArrayList;
import java.util.List;

/**
 * The horoscope tab needs the twelve signs seeded (as the app's start does, HoroscopeRepository.initData)
 * and, for the forecasts, a sign chosen as the picker chooses it (HoroscopeRepository.chooseHoroscope).
 */
public final class ChosenSign {

    private ChosenSign() {
    }

    /**
     * Seeds the signs and returns them in id order.
     */
    public static List<HoroscopeEntity> seed() throws Exception {
        final List<HoroscopeEntity> signs = new ArrayList<>();
        final boolean[] seeded = {false};
        HoroscopeRepository.getInstance().initData().subscribe(ok -> seeded[0] = true);
        Wait.until(() -> seeded[0]);
        HoroscopeRepository.getInstance().loadHoroscopeList().subscribe(signs::addAll);
        Wait.until(() -> signs.size() == 12);
        return signs;
    }

    /**
     * Seeds the signs, chooses the one with this id and waits until the choice is stored.
     */
    public static HoroscopeEntity choose(int id) throws Exception {
        HoroscopeEntity sign = seed().get(id - 1);
        HoroscopeRepository.getInstance().chooseHoroscope(sign);
        final LiveData<UserHoroscope> chosen = HoroscopeRepository.getInstance().getUserHoroscope();
        Observer<UserHoroscope> keepActive = value -> { };
        chosen.observeForever(keepActive);
        Wait.until(() -> chosen.getValue() != null && chosen.getValue().getHoroscopeId() == id);
        chosen.removeObserver(keepActive);
        return sign;
    }
}
