/*
 * Builds forecast data for one forecast type that is fixed when ForecastViewModelFactory creates
 * the model. The repository's user horoscope is switch-mapped to a HoroscopeEntity, info, and info
 * is switch-mapped again to a Resource<ArticleContainer>, forecast. Type 1 takes the repository's
 * loadForecast LiveData. Other types subscribe to fetchByType on the IO scheduler and receive
 * results on the main thread. refresh reruns the fetch for the current info and writes into the
 * same forecast LiveData, so initial loads and refreshes reach observers on one stream.
 */
package com.brirovia.fortune.face.feature.engine.viewmodel;

import android.app.Application;
import android.arch.core.util.Function;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import io.reactivex.Observer;

import com.brirovia.fortune.face.feature.engine.scan.HoroscopeRepository;
import com.brirovia.fortune.face.feature.entity.model.ErrorType;
import com.brirovia.fortune.face.feature.entity.model.Resource;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ArticleContainer;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;
import com.brirovia.fortune.face.feature.entity.model.horoscope.dbconverter.UserHoroscope;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ForecastViewModel extends AndroidViewModel {

    /**
     * Follows the user's horoscope; it holds no value until it, or forecast, has an active
     * observer.
     */
    private final LiveData<HoroscopeEntity> info;

    private final MutableLiveData<Resource<ArticleContainer>> forecast;

    private final MutableLiveData<Object> placeholder = new MutableLiveData<>();

    /**
     * 1 selects the repository's loadForecast and refresh path; any other value goes through
     * fetchByType.
     */
    private int type;

    /**
     * Private, so instances come only from ForecastViewModelFactory with an explicit type.
     */
    private ForecastViewModel(Application application, int type) {
        super(application);
        this.type = type;
        syncType();

        // info is built first because forecast is derived from it.
        info = Transformations.switchMap(HoroscopeRepository.getInstance().getUserHoroscope(),
                new ForecastInfoFunction());

        // The cast holds because switchMap returns a MediatorLiveData, which extends
        // MutableLiveData; refresh and ForecastObserver write into it directly.
        forecast = (MutableLiveData<Resource<ArticleContainer>>) Transformations.<HoroscopeEntity, Resource<ArticleContainer>>switchMap(info, new ForecastFetchFunction());
    }

    private void syncType() {
        int type = this.type;
    }

    public LiveData<HoroscopeEntity> getForecastInfo() {
        return info;
    }

    public void refresh() {
        // Without a current info value, which needs an active observer, refresh does nothing.
        HoroscopeEntity info = this.info.getValue();
        if (info != null) {
            if (type == 1) {
                // For type 1 the repository is handed forecast itself to write into.
                HoroscopeRepository.getInstance().refresh(info.getHoroscopeId(), forecast);
            } else {
                HoroscopeRepository.getInstance()
                        .fetchByType(type, info)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ForecastObserver());
            }
        }
    }

    public MutableLiveData<Resource<ArticleContainer>> getForecast() {
        return forecast;
    }

    public static class ForecastViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;

        private final int type;

        public ForecastViewModelFactory(Application application, int type) {
            this.application = application;
            this.type = type;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Every requested class yields a ForecastViewModel built from the stored application
            // and type.
            return (T) new ForecastViewModel(application, type);
        }
    }

    class ForecastInfoFunction implements Function<UserHoroscope, LiveData<HoroscopeEntity>> {

        @Override
        public LiveData<HoroscopeEntity> apply(UserHoroscope input) {
            return fetchInfo(input);
        }

        private LiveData<HoroscopeEntity> fetchInfo(UserHoroscope user) {
            // A null UserHoroscope falls back to horoscope id 1, so info still resolves.
            int horoscopeId = user == null ? 1 : user.getHoroscopeId();
            return HoroscopeRepository.getInstance().findHoroscopeById(horoscopeId);
        }
    }

    class ForecastFetchFunction implements Function<HoroscopeEntity, LiveData<Resource<ArticleContainer>>> {

        @Override
        public LiveData<Resource<ArticleContainer>> apply(HoroscopeEntity input) {
            return fetchForecast(input);
        }

        private LiveData<Resource<ArticleContainer>> fetchForecast(HoroscopeEntity info) {
            if (type == 1) {
                // The repository's LiveData is used as is, without a local holder.
                return HoroscopeRepository.getInstance().loadForecast(info);
            } else {
                // A new holder for each info value; once switchMap moves to a newer one, late
                // results for an earlier horoscope no longer reach forecast.
                MutableLiveData<Resource<ArticleContainer>> liveData = new MutableLiveData<>();
                HoroscopeRepository
                        .getInstance()
                        .fetchByType(type, info)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            public void handleResult(Resource<ArticleContainer> resource) {
                                // Unlike ForecastObserver, this path publishes the resource as
                                // received, even when it holds no cards.
                                liveData.setValue(resource);
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors become a SERVER failure with an empty ArticleContainer,
                                // so observers get non-null data even on failure.
                                liveData.setValue(Resource.<ArticleContainer>failure(e.getMessage(),
                                        new ArticleContainer(), ErrorType.SERVER));
                            }

                            @Override
                            public void onNext(Object o) {
                                handleResult((Resource<ArticleContainer>) o);
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }
                        });
                return liveData;
            }
        }
    }

    class ForecastObserver implements Observer {

        @Override
        public void onSubscribe(Disposable disposable) {
        }

        public void handleResult(Resource<ArticleContainer> resource) {
            // A null resource or one with no cards becomes an "empty data" failure. resource.data
            // must not be null here.
            if (resource != null && !resource.data.getCards().isEmpty()) {
                forecast.setValue(resource);
            } else {
                forecast.setValue(Resource.<ArticleContainer>failure("empty data",
                        new ArticleContainer(), ErrorType.SERVER));
            }
        }

        @Override
        public void onNext(Object o) {
            handleResult((Resource<ArticleContainer>) o);
        }

        @Override
        public void onError(Throwable e) {
            // Same SERVER failure shape as fetchForecast's error path, carrying the exception
            // message.
            forecast.setValue(Resource.<ArticleContainer>failure(e.getMessage(),
                    new ArticleContainer(), ErrorType.SERVER));
        }

        @Override
        public void onComplete() {
        }
    }
}
