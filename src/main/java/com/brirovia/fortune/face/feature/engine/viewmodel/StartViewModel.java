/*
 * Starts the horoscope repository's data initialization and subscribes with an observer whose
 * overridden callbacks do nothing, so the emitted flag and completion are not used here.
 */
package com.brirovia.fortune.face.feature.engine.viewmodel;

import android.arch.lifecycle.ViewModel;

import com.brirovia.fortune.face.feature.engine.scan.HoroscopeRepository;
import com.brirovia.fortune.face.feature.utils.RxSchedulers;

import io.reactivex.disposables.Disposable;

public class StartViewModel extends ViewModel {

    public void initData() {

        // No scheduler transformer is composed here, so the work runs on whatever threads initData
        // itself sets up.
        HoroscopeRepository.getInstance()
                .initData()
                .subscribe(new InitObserver());
    }

    class InitObserver extends RxSchedulers.SimpleSubscriber<Boolean> {
        @Override
        public void onNext(Boolean hasData) {

        }

        @Override
        public void onComplete() {
        }

        /**
         * The disposable is not stored, so this class cannot cancel the subscription.
         */
        @Override
        public void onSubscribe(Disposable disposable) {
        }
    }
}
