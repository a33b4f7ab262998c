/*
 * Serves horoscope data from a local database, the remote horoscope API and preference flags, as
 * one shared instance. Today's forecast is read through the database. loadForecast watches today's
 * cached row, and when the row is missing or stale, loadRemote downloads the raw body and
 * saveResponseToDb stores it with a save time. The watched row can then emit again and be parsed
 * into cards. Tomorrow, week, month and year forecasts skip the cache and come from fetchByType.
 * refresh and loadForecast share retryCount, and initData seeds the sign table on first run and
 * starts a country lookup.
 */
package com.brirovia.fortune.face.feature.engine.scan;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirovia.fortune.face.feature.App;
import com.brirovia.fortune.face.feature.client.Callback;
import com.brirovia.fortune.face.feature.client.error.ConfigException;
import com.brirovia.fortune.face.feature.client.error.CryptoException;
import com.brirovia.fortune.face.feature.client.error.ResponseException;
import com.brirovia.fortune.face.feature.client.error.SignatureException;
import com.brirovia.fortune.face.feature.config.remote.RemoteConfigLoader;
import com.brirovia.fortune.face.feature.db.AppDatabase;
import com.brirovia.fortune.face.feature.db.HoroscopeDatabaseHolder;
import com.brirovia.fortune.face.feature.engine.gates.FeatureSubscription;
import com.brirovia.fortune.face.feature.engine.api.HoroscopeApi;
import com.brirovia.fortune.face.feature.engine.helpers.LanguageHelper;
import com.brirovia.fortune.face.feature.engine.helpers.ScheduleManager;
import com.brirovia.fortune.face.feature.entity.model.Resource;
import com.brirovia.fortune.face.feature.entity.model.ErrorType;
import com.brirovia.fortune.face.feature.entity.model.abtest.AbTestServerEntity;
import com.brirovia.fortune.face.feature.entity.model.config.RemoteConfig;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ArticleCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ArticleContainer;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ArticleItem;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CategorizedCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CompatibilityCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CompatibilityInfoCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CompatibilityResponse;
import com.brirovia.fortune.face.feature.entity.model.horoscope.DailyHoroscope;
import com.brirovia.fortune.face.feature.entity.model.horoscope.DateRangeHoroscope;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ForecastArticleCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeDetailCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;
import com.brirovia.fortune.face.feature.entity.model.horoscope.LoveCompatibilityResult;
import com.brirovia.fortune.face.feature.entity.model.horoscope.MonthlyHoroscope;
import com.brirovia.fortune.face.feature.entity.model.horoscope.YearHoroscope;
import com.brirovia.fortune.face.feature.entity.model.horoscope.dbconverter.ForecastBean;
import com.brirovia.fortune.face.feature.entity.model.horoscope.dbconverter.UserHoroscope;
import com.brirovia.fortune.face.feature.utils.AppInfoUtils;
import com.brirovia.fortune.face.feature.utils.DateUtils;
import com.brirovia.fortune.face.feature.utils.PreferenceStore;
import com.brirovia.fortune.face.feature.utils.RegionUtils;
import com.brirovia.fortune.face.feature.utils.RxSchedulers;
import com.brirovia.fortune.face.feature.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class HoroscopeRepository {

    private HoroscopeApi horoscopeApi;
    private AppDatabase database;
    /**
     * Counts the remote loads started by loadForecast since the last reset. refresh, loadForecast
     * and a usable cached row reset it to 0. MAX_RETRY bounds it.
     */
    private int retryCount;

    private HoroscopeRepository() {
        horoscopeApi = HoroscopeApi.getInstance();
        database = HoroscopeDatabaseHolder.getInstance().getDatabase();
    }

    /**
     * Used by fetchByType for type 2 with tomorrow's date. The response is itself the container,
     * so the card is added to it in place before it is wrapped as success; rank 2 always gives
     * card type 1 in attachCard.
     */
    private Observable<Resource<ArticleContainer>> fetchDaily(final HoroscopeEntity horoscope, String date) {
        return horoscopeApi.getTomorrowForecast(horoscope.getHoroscopeId(), date)
            .map(new Function<DailyHoroscope, Resource<ArticleContainer>>() {
                @Override
                public Resource<ArticleContainer> apply(DailyHoroscope dailyHoroscope) {
                    attachCard(dailyHoroscope, horoscope, 2);
                    return Resource.success(dailyHoroscope);
                }
            });
    }


    /**
     * Week forecast for the date passed in (today, from fetchByType), with a rank 3 card whose
     * type depends on the subscription check in attachCard.
     */
    private Observable<Resource<ArticleContainer>> fetchWeekly(final HoroscopeEntity horoscope, String date) {
        return horoscopeApi.getWeekForecast(horoscope.getHoroscopeId(), date)
            .map(new Function<DateRangeHoroscope, Resource<ArticleContainer>>() {
                @Override
                public Resource<ArticleContainer> apply(DateRangeHoroscope dateRangeHoroscope) {
                    attachCard(dateRangeHoroscope, horoscope, 3);
                    return Resource.success(dateRangeHoroscope);
                }
            });
    }

    /**
     * Month forecast keyed by the current year-month from fetchByType, with a rank 4 card.
     */
    private Observable<Resource<ArticleContainer>> fetchMonthly(final HoroscopeEntity horoscope, String date) {
        return horoscopeApi.getMonthForecast(horoscope.getHoroscopeId(), date)
            .map(new Function<MonthlyHoroscope, Resource<ArticleContainer>>() {
                @Override
                public Resource<ArticleContainer> apply(MonthlyHoroscope monthlyHoroscope) {
                    attachCard(monthlyHoroscope, horoscope, 4);
                    return Resource.success(monthlyHoroscope);
                }
            });
    }

    /**
     * Year forecast keyed by the current year, with a rank 5 card.
     */
    private Observable<Resource<ArticleContainer>> fetchYearly(final HoroscopeEntity horoscope, String date) {
        return horoscopeApi.getYearForecast(horoscope.getHoroscopeId(), date)
            .map(new Function<YearHoroscope, Resource<ArticleContainer>>() {
                @Override
                public Resource<ArticleContainer> apply(YearHoroscope yearHoroscope) throws Exception {
                    attachCard(yearHoroscope, horoscope, 5);
                    return Resource.success(yearHoroscope);
                }
            });
    }

    /**
     * Returns the DAO's LiveData for the sign id directly; no network call is made.
     */
    public LiveData<HoroscopeEntity> findHoroscopeById(int sign) {
        return database.horoscopeDao().getHoroscopeById(sign);
    }

    public static HoroscopeRepository getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Starts a remote reload of today's forecast and resets retryCount. The type argument is sent
     * to loadRemote as the horoscope id, and -1 returns before anything happens. Only loading and
     * failure are written to data. A successful body is saved to the forecast table instead, so
     * the new text reaches screens through loadForecast's cached row. When data is null no state
     * is reported; when it is set, setValue requires the main thread.
     */
    public void refresh(final int type, MutableLiveData<Resource<ArticleContainer>> data) {
        if (type == -1) {
            return;
        }
        final String date = DateUtils.getToday();
        retryCount = 0;
        if (data != null) {
            data.setValue(Resource.loading(new ArticleContainer()));
        }
        loadRemote(data, type, date);
    }

    /**
     * Attach a forecast card to the container
     *
     * @param container a container stores cards
     * @param horoscope horoscope
     * @param forecastRank day/week/month/year forecast rank
     */
    private void attachCard(ArticleContainer container, HoroscopeEntity horoscope, int forecastRank) {
        ForecastArticleCard forecastCard = new ForecastArticleCard();
        // getContent() must be non-null here because its articles and description are read
        // unchecked. Inside the fetch map functions, an exception thrown here reaches subscribers
        // as onError.
        ArticleCard sourceCard = container.getContent();
        int cardType;
        // Tomorrow's card is always type 1. Week, month and year cards get type 1 only when
        // FeatureSubscription.isSubscribed(3) is true, and type 5 otherwise; for example, rank 4
        // with no subscription gives type 5.
        if (forecastRank == 2 || FeatureSubscription.isSubscribed(3)) {
            cardType = 1;
        } else {
            cardType = 5;
        }
        forecastCard.setCardType(cardType);
        forecastCard.setCategory(1);
        forecastCard.setArticles(sourceCard.getArticles());
        forecastCard.setDescription(sourceCard.getDescription());
        forecastCard.setForecastText(container.getDisplayText());
        forecastCard.setHoroscope(horoscope);
        forecastCard.setForecastRank(forecastRank);
        container.addCard(forecastCard);
    }

    public void saveUserHoroscope(final UserHoroscope userHoroscope) {
        // Every save uses this fixed key, and getUserHoroscope reads the same key, so it sees the
        // saved choice. The insert runs on a new thread so that database work stays off the
        // caller's thread.
        userHoroscope.setUserKey("user_horoscope_key");
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.userHoroscopeDao().insert(userHoroscope);
            }
        }).start();
    }

    public Observable<Boolean> initData() {
        // Nothing runs until the Observable is subscribed; InitObservable's work then runs on the
        // schedulers set by RxSchedulers.ioToMainTransformer.
        return Observable.create(new InitObservable()).compose(RxSchedulers.ioToMainTransformer());
    }

    /**
     * Compatibility
     */

    public Observable<LoveCompatibilityResult> fetchLoveCompatibility(CompatibilityInfoCard infoCard) {
        return horoscopeApi.getLoveCompatibility(infoCard.getFirstSign(), infoCard.getSecondSign())
            .compose(RxSchedulers.<LoveCompatibilityResult>ioToMainTransformer());
    }

    public Observable<List<CategorizedCard>> fetchCompatibility(final CompatibilityInfoCard infoCard) {
        // The list's first card is always the CompatibilityCard at index 0, built from the first
        // article's text and the match level. A HoroscopeDetailCard follows only when
        // LanguageHelper.isDetailCardEnabled() is true. An empty article list makes get(0) throw,
        // which the map step turns into onError.
        return horoscopeApi.getCompatibility(infoCard.getFirstSign(), infoCard.getFirstGender(), infoCard.getSecondSign(), infoCard.getSecondGender())
            .map(new Function<CompatibilityResponse, List<CategorizedCard>>() {
                @Override
                public List<CategorizedCard> apply(CompatibilityResponse response) {
                    List<CategorizedCard> cards = new ArrayList<>();
                    CompatibilityCard compatibilityCard = new CompatibilityCard();
                    compatibilityCard.setFirstSign(infoCard.getFirstSign());
                    compatibilityCard.setSecondSign(infoCard.getSecondSign());
                    compatibilityCard.setIndex(0);
                    compatibilityCard.setText(((ArticleItem) response.getArticles().get(0)).getText());
                    compatibilityCard.setLevel(response.getMatch().getLevel());
                    compatibilityCard.setFirstSignName(infoCard.getFirstSignName());
                    compatibilityCard.setSecondSignName(infoCard.getSecondSignName());
                    cards.add(compatibilityCard);
                    if (LanguageHelper.isDetailCardEnabled()) {
                        cards.add(new HoroscopeDetailCard(infoCard.getFirstSign(), infoCard.getSecondSign()));
                    }
                    return cards;
                }
            }).compose(RxSchedulers.<List<CategorizedCard>>ioToMainTransformer());
    }

    public void chooseHoroscope(HoroscopeEntity horoscope) {
        // The flag is written synchronously while the insert runs on its own thread, so
        // hasChosenHoroscope can return true before the row is stored.
        saveUserHoroscope(new UserHoroscope(horoscope.getHoroscopeId()));
        PreferenceStore.open("user_config").putBooleanSync("key_had_choose_horoscope", true);
    }

    public LiveData<UserHoroscope> getUserHoroscope() {
        return database.userHoroscopeDao().getByUserKey("user_horoscope_key");
    }

    public Observable<List<HoroscopeEntity>> loadHoroscopeList() {
        // On subscribe, HoroscopeListSource reads every sign row from the DAO once and emits the
        // rows as one list.
        return Observable.create(new HoroscopeListSource()).compose(RxSchedulers.<List<HoroscopeEntity>>ioToMainTransformer());
    }

    public boolean hasChosenHoroscope() {
        // Stays false until chooseHoroscope has set the flag in the user_config store.
        return PreferenceStore.open("user_config")
            .getBoolean("key_had_choose_horoscope", false);
    }

    public void release() {
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call; JVM class initialization makes that happen only
         * once.
         */
        private static final HoroscopeRepository instance = new HoroscopeRepository();
    }


    class CountrySyncCallback extends RxSchedulers.SimpleSubscriber {
        public void saveCountry(ResponseBody body) {
            try {
                // Reads the body's country field and lowercases it. A missing field, bad JSON or
                // failed read is caught and printed, leaving the stored country as it was, and an
                // empty value is not stored.
                String country = new JSONObject(body.string()).getString("country").toLowerCase();
                if (!TextUtils.isEmpty(country)) {
                    PreferenceStore.open("sp_face_user").putString("country", country);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onNext(Object o) {
            saveCountry((ResponseBody) o);
        }

        @Override
        public void onSubscribe(Disposable d) {
        }
    }

    /**
     * Subclassing TypeToken keeps the generic List<HoroscopeEntity> type at runtime, which Gson
     * needs to build entities instead of plain maps.
     */
    class HoroscopeListType extends TypeToken<List<HoroscopeEntity>> {

    }

    class HoroscopeListSource implements ObservableOnSubscribe<List<HoroscopeEntity>> {

        @Override
        public void subscribe(ObservableEmitter<List<HoroscopeEntity>> e) {
            // Runs the DAO query on whatever thread the subscription runs on.
            List<HoroscopeEntity> entities = database.horoscopeDao().getAll();
            e.onNext(entities);
        }
    }

    class InitObservable implements ObservableOnSubscribe<Boolean> {

        @Override
        public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
            // Seeding runs first and blocks, while syncCountry only starts its request on the io
            // scheduler. So true is emitted without waiting for the country to be saved.
            initDatabaseIfEmpty();
            syncCountry();
            e.onNext(true);
        }
    }


    /**
     * Seeds the horoscope table from the raw resource only when the table is empty. key_init_db is
     * set only after insert returns.
     */
    private void initDatabaseIfEmpty() {
        //init something if it's first time open app
        if (database.horoscopeDao().count() <= 0) {
            Gson gson = new Gson();
            // Parses the bundled raw JSON resource into sign entities, with HoroscopeListType
            // keeping the element type.
            List<HoroscopeEntity> horoscopeEntities = gson.fromJson(StringUtils.readStream(App.getInstance().getResources().openRawResource(com.yongdegree.face.feature.R.raw.l)), new HoroscopeListType().getType());
            // toArray fills the supplied 12-slot array when the list fits in it, and allocates a
            // new array when the list is longer.
            database.horoscopeDao().insert(horoscopeEntities.toArray(new HoroscopeEntity[12]));
            PreferenceStore.open("user_config").putBooleanSync("key_init_db", true);
        }
    }

    public LiveData<Resource<ArticleContainer>> loadForecast(final HoroscopeEntity horoscope) {
        final String date = DateUtils.getToday();
        // Today's cached row for this sign. Each time the row changes, the switchMap below builds
        // a fresh result LiveData for it.
        LiveData<ForecastBean> cached = database.forecastDao().getForecast(horoscope.getHoroscopeId(), date);
        retryCount = 0;
        // switchMap drops the previous result LiveData whenever cached emits, so values posted for
        // an earlier pass are not shown after a newer row arrives.
        return Transformations.switchMap(cached, new android.arch.core.util.Function<ForecastBean, LiveData<Resource<ArticleContainer>>>() {
            @Override
            public LiveData<Resource<ArticleContainer>> apply(final ForecastBean forecastBean) {
                final MutableLiveData<Resource<ArticleContainer>> result = new MutableLiveData<>();
                if (needsRefresh(forecastBean, false)) {
                    // Example: a missing row starts load 1 (count 1). If each saved row still
                    // needs a refresh, loads 2 to 5 follow, and the sixth emission, with the count
                    // at 5, gives the MAX_RETRY failure instead.
                    if (retryCount < MAX_RETRY) {
                        // Each pass that still needs a refresh starts another remote load. A saved
                        // row that still fails needsRefresh (a language mismatch, for example)
                        // would loop without the MAX_RETRY bound.
                        loadRemote(result, horoscope.getHoroscopeId(), date);
                        // setValue takes effect at once on the calling thread, while a failure
                        // from loadRemote arrives later through postValue. So this loading state
                        // cannot overwrite an error.
                        result.setValue(Resource.loading(new ArticleContainer()));
                        retryCount = retryCount + 1;
                    } else {
                        result.setValue(Resource.failure("MAX_RETRY Error", new ArticleContainer(), ErrorType.SERVER));
                    }
                } else {
                    // A usable row ends the retry run, so a later stale row starts counting again
                    // from zero.
                    retryCount = 0;
                    // Parsing and decorating happen on a new thread, so results go out with
                    // postValue. A JSON parse failure leaves dailyHoroscope null and ends as the
                    // No data failure.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DailyHoroscope dailyHoroscope = null;
                            try {
                                dailyHoroscope = new Gson().fromJson(forecastBean.getText(), DailyHoroscope.class);
                            } catch (Exception e) {
                            }
                            if (decorateResult(dailyHoroscope, horoscope)) {
                                result.postValue(Resource.success(dailyHoroscope));
                            } else {
                                result.postValue(Resource.failure(
                                    "No data",
                                    new ArticleContainer(), ErrorType.SERVER));
                            }
                        }
                    }).start();
                }
                return result;
            }
        });
    }

    /**
     * Returns false, adding nothing, when the forecast or its content is null. Otherwise it
     * appends one card with rank 1 and card type 2, then the rating as the second card.
     */
    private boolean decorateResult(DailyHoroscope dailyHoroscope, HoroscopeEntity horoscope) {
        if (dailyHoroscope == null) {
            return false;
        }
        ForecastArticleCard articleCard = new ForecastArticleCard();
        if (dailyHoroscope.getContent() == null) {
            return false;
        }
        articleCard.setArticles(dailyHoroscope.getContent().getArticles());
        articleCard.setDescription(dailyHoroscope.getContent().getDescription());
        articleCard.setForecastText(dailyHoroscope.getDisplayText());
        articleCard.setHoroscope(horoscope);
        articleCard.setForecastRank(1);
        articleCard.setCardType(2);
        articleCard.setCategory(1);
        dailyHoroscope.addCard(articleCard);
        dailyHoroscope.setRating(dailyHoroscope.getRating());
        return true;
    }


    private boolean needsRefresh(ForecastBean forecastBean, final boolean tomorrow) {
        // A forecast is stale when the row or its text is missing, or when LanguageHelper reports
        // the text was saved for another language. It is also stale when DateUtils.isStale judges
        // the last save time stale. There is one save time per day kind, not per sign, so saving
        // any sign's forecast updates the time checked for every sign. loadForecast, the only
        // caller, passes false.
        return forecastBean == null || TextUtils.isEmpty(forecastBean.getText())
            || LanguageHelper.isLanguageChanged(forecastBean.getText())
            || DateUtils.isStale(PreferenceStore.open("sp_face_user").getLong(tomorrow ? "key_save_tomorrow_to_db_time" : "key_save_to_db_time"));
    }

    /**
     * Upper bound on retryCount in loadForecast: at most five remote loads before the MAX_RETRY
     * failure is shown.
     */
    private static final long MAX_RETRY = 5;

    private void loadRemote(final MutableLiveData<Resource<ArticleContainer>> data, final int horoscopeId, final String date) {
        // The date goes into the request, and onNext saves the body on the io thread. Success
        // leaves data untouched; an error is posted to it only when it is not null. The Disposable
        // is not kept, so a started request cannot be cancelled from here.
        horoscopeApi.getTodayForecast(horoscopeId, date, false)
            .subscribeOn(Schedulers.io())
            .subscribe(new RxSchedulers.SimpleSubscriber() {
                public void saveBody(ResponseBody responseBody) {
                    saveResponseToDb(responseBody, false, horoscopeId);
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    if (data != null) {
                        data.postValue(Resource.failure(e.toString(), new ArticleContainer(), ErrorType.SERVER));
                    }
                }

                @Override
                public void onNext(Object o) {
                    saveBody((ResponseBody) o);
                }

                @Override
                public void onSubscribe(Disposable d) {
                }
            });
    }

    private String saveResponseToDb(ResponseBody responseBody, boolean isTomorrow, int horoscopeId) {
        // The stored date is recomputed here rather than taken from loadRemote's date, so a
        // response that arrives after the day changes is filed under the new day.
        String date = isTomorrow ? DateUtils.getTomorrow() : DateUtils.getToday();
        String dbTime = isTomorrow ? "key_save_tomorrow_to_db_time" : "key_save_to_db_time";
        String text = "";
        try {
            text = responseBody.string();
            // An empty body stores nothing and leaves the save time unchanged, so needsRefresh
            // will still ask for a reload.
            if (!TextUtils.isEmpty(text)) {
                ForecastBean forecastBean = new ForecastBean();
                forecastBean.setDate(date);
                forecastBean.setHoroscopeId(horoscopeId);
                forecastBean.setText(text);
                database.forecastDao().insert(forecastBean);
                // Written only after the insert returns.
                PreferenceStore.open("sp_face_user").putLong(dbTime, System.currentTimeMillis());
            }
            // The body is closed on every path. That covers success, an IOException (which is
            // swallowed and leaves text empty when the read failed), and any other throwable,
            // which is rethrown after closing.
            responseBody.close();
        } catch (IOException e) {
            responseBody.close();
        } catch (Throwable th) {
            responseBody.close();
            throw th;
        }
        return text;
    }

    public Observable<Resource<ArticleContainer>> fetchByType(int type, HoroscopeEntity horoscope) {
        // A null sign, or any type other than 2 to 5 (type 1 included), returns null instead of an
        // Observable, so callers must check before subscribing. Example: type 4 fetches the month
        // forecast for the current year-month.
        if (horoscope == null) {
            return null;
        }
        switch (type) {
            case 2:
                return fetchDaily(horoscope, DateUtils.getTomorrow());
            case 3:
                return fetchWeekly(horoscope, DateUtils.getToday());
            case 4:
                return fetchMonthly(horoscope, DateUtils.getCurrentYearMonth());
            case 5:
                return fetchYearly(horoscope, DateUtils.getCurrentYear());
            default:
                break;
        }
        return null;
    }

    /**
     * Stores the fetched config map as JSON in the A/B test table under server id 1590. It then
     * parses that same JSON into a RemoteConfig for ScheduleManager and marks the config as
     * loaded. Errors are only printed, so the flag stays unset.
     */
    class BasisConfigCallback implements Callback<Map<String, String>> {

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
        }

        @Override
        public void onSuccess(Map<String, String> config) {
            //save
            AbTestServerEntity serverEntity = new AbTestServerEntity();
            serverEntity.setServerId(1590);
            String payload = new Gson().toJson(config);
            serverEntity.setPayload(payload);
            database.abTestDao().insert(serverEntity);

            // parseCachedBean returns null when the JSON does not fit RemoteConfig, and that null
            // is passed on to setConfig.
            ScheduleManager.getInstance().setConfig(parseCachedBean(serverEntity));
            PreferenceStore.open("sp_face_user").putBooleanSync("sp_key_basis_config_loaded", true);
        }
    }

    private RemoteConfig parseCachedBean(AbTestServerEntity serverEntity) {
        RemoteConfig entity = null;
        // A null entity, an empty payload or a payload Gson cannot parse all give null, so callers
        // get either a parsed config or null.
        if (serverEntity != null && !TextUtils.isEmpty(serverEntity.getPayload())) {
            try {
                entity = new Gson().fromJson(serverEntity.getPayload(), RemoteConfig.class);
            } catch (Exception e) {
                // unparsable payload yields no config
            }
        }
        return entity;
    }

    private void syncCountry() {
        // The request runs on the io scheduler, and its result is used only by
        // CountrySyncCallback, which writes it to preferences.
        horoscopeApi.getGeoLocation().subscribeOn(Schedulers.io()).subscribe(new CountrySyncCallback());
    }

    private Map<String, Object> buildCommonParams() {
        // Query values for the config request: language, country and channel codes, plus the app
        // version code (as a string) and version name.
        Map<String, Object> map = new HashMap<>();
        map.put("lang", LanguageHelper.getLanguageCode());
        map.put("country", RegionUtils.getCountryCode(App.getInstance()));
        map.put("channel", RegionUtils.getAdCode(App.getInstance()));
        map.put("cversion_number", String.valueOf(AppInfoUtils.getVersionCode()));
        map.put("cversion_name", AppInfoUtils.getVersionName());
        return map;
    }


    public void loadBasisConfig() {
        // Each checked exception from the fetch is printed and swallowed. A failure here leaves
        // sp_key_basis_config_loaded unset, as does an error reported to the callback.
        try {
            RemoteConfigLoader.fetch(App.getInstance(), RemoteConfig.joinExposedFields(), buildCommonParams(), new BasisConfigCallback());
        } catch (ResponseException e) {
            e.printStackTrace();
        } catch (ConfigException e) {
            e.printStackTrace();
        } catch (CryptoException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        }
    }
}
