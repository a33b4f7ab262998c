/*
 * Serves a love-compatibility screen with two flows: the list of horoscope signs, and one
 * LoveCompatibilityResult for the currently chosen CompatibilityInfoCard. loadSigns subscribes to
 * the repository's horoscope list and publishes it into items. setCard stores a card, and result
 * is a switchMap over card, so each new card starts a fresh fetchLoveCompatibility call whose
 * LiveData replaces the previous one. As with any switchMap, the fetch starts only once result has
 * an active observer.
 */
package com.brirovia.fortune.face.feature.engine.viewmodel;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.brirovia.fortune.face.feature.engine.scan.HoroscopeRepository;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CompatibilityInfoCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;
import com.brirovia.fortune.face.feature.entity.model.horoscope.LoveCompatibilityResult;
import com.brirovia.fortune.face.feature.utils.RxSchedulers;

import java.net.SocketTimeoutException;
import java.util.List;
import io.reactivex.disposables.Disposable;

public class LoveCompatibilityViewModel extends ViewModel {

    /**
     * Stays without a value until loadSigns' subscription emits.
     */
    private MutableLiveData<List<HoroscopeEntity>> items = new MutableLiveData<>();

    private MutableLiveData<CompatibilityInfoCard> card = new MutableLiveData<>();

    /**
     * Each new card swaps in the LiveData of a new fetch, so only the latest card's result reaches
     * observers.
     */
    private LiveData<LoveCompatibilityResult> result =
            Transformations.switchMap(card, new LoveResultFunction());

    public void loadSigns() {
        // No scheduler is applied here; items.setValue must run on the main thread, so the
        // repository stream has to deliver there.
        HoroscopeRepository.getInstance().loadHoroscopeList().subscribe(new LoveListObserver());
    }

    public void setCard(CompatibilityInfoCard card) {
        // setValue requires the main thread; setting an equal card again still starts a new fetch.
        this.card.setValue(card);
    }

    public MutableLiveData<List<HoroscopeEntity>> getItems() {
        return items;
    }

    public LiveData<LoveCompatibilityResult> getResult() {
        return result;
    }

    class LoveListObserver extends RxSchedulers.SimpleSubscriber {

        public void publishItems(List<HoroscopeEntity> list) {
            items.setValue(list);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onNext(Object o) {
            // Unchecked cast: a value that is not a List throws ClassCastException here.
            publishItems((List<HoroscopeEntity>) o);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
        }
    }

    class LoveResultFunction implements Function<CompatibilityInfoCard, LiveData<LoveCompatibilityResult>> {

        @Override
        public LiveData<LoveCompatibilityResult> apply(CompatibilityInfoCard input) {
            return fetchResult(input);
        }

        private LiveData<LoveCompatibilityResult> fetchResult(CompatibilityInfoCard card) {
            // One holder per card, returned to switchMap before the fetch completes.
            final MutableLiveData<LoveCompatibilityResult> liveData = new MutableLiveData<>();
            HoroscopeRepository.getInstance()
                    .fetchLoveCompatibility(card)
                    .subscribe(new RxSchedulers.SimpleSubscriber() {
                        public void handleResult(LoveCompatibilityResult result) {
                            liveData.setValue(result);
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            // A failed fetch publishes null, so observers of result must treat
                            // null as an error, timeouts included.
                            liveData.setValue(null);
                            if (throwable instanceof SocketTimeoutException) {
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            // A value of another type throws ClassCastException in this cast.
                            handleResult((LoveCompatibilityResult) o);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }
                    });
            return liveData;
        }

    }
}
