/*
 * Serves a compatibility screen with two flows: the list of horoscope signs, and the categorized
 * result cards for the currently chosen CompatibilityInfoCard. loadSigns subscribes to the
 * repository's horoscope list and publishes it into items. setCard stores a card, and result is a
 * switchMap over card, so each new card starts a fresh repository fetch and observers of result
 * move to that fetch's LiveData. The fetch only starts once result has an active observer.
 */
package com.brirovia.fortune.face.feature.engine.viewmodel;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import com.brirovia.fortune.face.feature.engine.scan.HoroscopeRepository;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CategorizedCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CompatibilityInfoCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;
import com.brirovia.fortune.face.feature.utils.RxSchedulers;

import java.util.List;
import io.reactivex.disposables.Disposable;

public class CompatibilityViewModel extends ViewModel {

    /**
     * Stays without a value until loadSigns' subscription emits.
     */
    private MutableLiveData<List<HoroscopeEntity>> items = new MutableLiveData<>();

    private MutableLiveData<CompatibilityInfoCard> card = new MutableLiveData<>();

    /**
     * Each card value replaces the source with a fresh LiveData from fetchCompatibility, so
     * results for earlier cards stop reaching observers of result.
     */
    private LiveData<List<CategorizedCard>> result =
            Transformations.switchMap(card, new CompatibilityListFunction());

    public void loadSigns() {
        // No scheduler is applied here; items.setValue in the observer must run on the main
        // thread, so the repository stream has to deliver there.
        HoroscopeRepository.getInstance().loadHoroscopeList().subscribe(new CompatibilityListObserver());
    }

    public void setCard(CompatibilityInfoCard card) {
        // Uses setValue, so callers must be on the main thread; setting the same card again still
        // starts a new fetch because the function returns a new LiveData each time.
        this.card.setValue(card);
    }

    public MutableLiveData<List<HoroscopeEntity>> getItems() {
        return items;
    }

    public LiveData<List<CategorizedCard>> getResult() {
        return result;
    }

    public LiveData<CompatibilityInfoCard> getCard() {
        return card;
    }

    class CompatibilityListObserver extends RxSchedulers.SimpleSubscriber {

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

    class CompatibilityListFunction implements Function<CompatibilityInfoCard, LiveData<List<CategorizedCard>>> {

        @Override
        public LiveData<List<CategorizedCard>> apply(CompatibilityInfoCard input) {
            return fetchCompatibility(input);
        }

        private LiveData<List<CategorizedCard>> fetchCompatibility(CompatibilityInfoCard input) {
            // A new holder for every card, so one card's results never land in another card's
            // LiveData.
            MutableLiveData<List<CategorizedCard>> liveData = new MutableLiveData<>();
            HoroscopeRepository
                    .getInstance()
                    .fetchCompatibility(input)
                    .subscribe(new RxSchedulers.SimpleSubscriber() {

                        public void publishItems(List<CategorizedCard> list) {
                            liveData.setValue(list);
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            // A failed fetch publishes null, so observers of result must treat
                            // null as an error state.
                            liveData.setValue(null);
                        }

                        @Override
                        public void onNext(Object o) {
                            publishItems((List<CategorizedCard>) o);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }
                    });
            // Returned before the fetch finishes; it holds no value until onNext or onError sets
            // it.
            return liveData;
        }
    }
}
