/*
 * Sends this app's horoscope, compatibility and user requests through one shared Retrofit client.
 * Each public method forwards to IHoroscopeHttp and passes a freshly built, DES-encrypted JSON
 * string of device and app details as the client parameter. The path runs from caller, to
 * buildEncryptedInfo (gather values, serialize with Gson, encrypt), to the Retrofit call, to an
 * RxJava Observable. The first getInstance call builds the client, and App.getInstance() must
 * already be usable when any request method runs.
 */
package com.brirovia.fortune.face.feature.engine.api;

import io.reactivex.Observable;

import com.google.gson.Gson;
import com.brirovia.fortune.face.feature.App;
import com.brirovia.fortune.face.feature.security.DesUtil;
import com.brirovia.fortune.face.feature.engine.helpers.LanguageHelper;
import com.brirovia.fortune.face.feature.entity.ServerConfig;
import com.brirovia.fortune.face.feature.entity.model.CommonParams;
import com.brirovia.fortune.face.feature.entity.model.UserProfile;
import com.brirovia.fortune.face.feature.entity.model.UserRequest;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CompatibilityResponse;
import com.brirovia.fortune.face.feature.entity.model.horoscope.DailyHoroscope;
import com.brirovia.fortune.face.feature.entity.model.horoscope.DateRangeHoroscope;
import com.brirovia.fortune.face.feature.entity.model.horoscope.LoveCompatibilityResult;
import com.brirovia.fortune.face.feature.entity.model.horoscope.MonthlyHoroscope;
import com.brirovia.fortune.face.feature.entity.model.horoscope.YearHoroscope;
import com.brirovia.fortune.face.feature.utils.AppInfoUtils;
import com.brirovia.fortune.face.feature.utils.RegionUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HoroscopeApi {

    /**
     * The only state, assigned once in the constructor and shared by every call afterwards.
     */
    private IHoroscopeHttp horoscopeHttp;

    /**
     * Runs once, through SingletonHolder, so the server URL is read a single time and later
     * ServerConfig changes do not reach this client. Retrofit throws if that URL does not end in
     * "/".
     */
    private HoroscopeApi() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs the headers and full bodies of every request and response.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // As a network interceptor, the logger sees each request exactly as it goes out on the
        // connection.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(8, TimeUnit.SECONDS)
                .addNetworkInterceptor(loggingInterceptor)
                .build();

        // create() gives synchronous calls that run on the subscribing thread, so callers choose
        // the thread with subscribeOn.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerConfig.getServerUrl())
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        horoscopeHttp = retrofit.create(IHoroscopeHttp.class);

    }

    public static HoroscopeApi getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * The JVM initializes this holder on first access, so the instance is built lazily and only
     * once, even when several threads ask at the same time.
     */
    private static class SingletonHolder {
        private static final HoroscopeApi instance = new HoroscopeApi();
    }


    /**
     * Catches only the six listed checked exceptions, printing each one and returning "", so the
     * request is still sent with an empty client value. Runtime exceptions propagate to the
     * caller.
     */
    private String encrypt(String text) {
        try {
            return DesUtil.encryptText(text, "YOUR_DES_KEY");
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Collects the values again on every call and serializes them with a new Gson instance.
     */
    private String buildEncryptedInfo() {
        CommonParams commonParams = new CommonParams();
        commonParams.setAid(AppInfoUtils.getAndroidId(App.getInstance()));
        commonParams.setAppVersion(AppInfoUtils.getVersionCode());
        commonParams.setChannel(RegionUtils.getAdCode(App.getInstance()));
        commonParams.setCountry(RegionUtils.getCountryCode(App.getInstance()));
        commonParams.setLang(LanguageHelper.getCurrentLanguage());
        String json = new Gson().toJson(commonParams);

        // 加密
        return encrypt(json);
    }

    /**
     * The client string is built when this method is called, not when the Observable is
     * subscribed, so resubscribing sends the same string again.
     */
    public Observable<LoveCompatibilityResult> getLoveCompatibility(int sign1, int sign2) {
        return horoscopeHttp.getLoveCompatibility(sign1, sign2, buildEncryptedInfo());
    }

    public Observable<CompatibilityResponse> getCompatibility(int sign1, int gender1, int sign2, int gender2) {
        return horoscopeHttp.getCompatibility(sign1, gender1, sign2, gender2, buildEncryptedInfo());
    }

    public Observable<DailyHoroscope> getTomorrowForecast(int sign, String date) {
        return horoscopeHttp.getTomorrowForecast(sign, date, buildEncryptedInfo());
    }

    /**
     * Returns the raw body, which the caller must parse itself.
     */
    public Observable<ResponseBody> getTodayForecast(int sign, String date, boolean forTomorrow) {
        return horoscopeHttp.getTodayForecast(sign, date, forTomorrow, buildEncryptedInfo());
    }

    /**
     * The stored gender is shifted up by one, so 0 is sent as 1. Birthday stays null when there is
     * no signature.
     */
    public Observable<ResponseBody> postUser(UserProfile userProfile) {
        String name = userProfile.getName();
        String avatar = userProfile.getAvatar();
        int gender = userProfile.getGender() + 1;
        String birthday = null;
        if (userProfile.hasSignature()) {
            // 04-01-1998  ==> 19980401
            String[] split = userProfile.getSignature().split("-");
            birthday = split[2] + split[0] + split[1];
        }
        return horoscopeHttp.postUser(buildEncryptedInfo(), new UserRequest(name, avatar, gender, birthday));
    }

    public Observable<ResponseBody> getGeoLocation() {
        // An absolute URL replaces the base URL, and this request carries no client parameter.
        return horoscopeHttp.getGeoLocation("https://geoip.service.example/");
    }

    public Observable<DateRangeHoroscope> getWeekForecast(int sign, String date) {
        return horoscopeHttp.getWeekForecast(sign, date, buildEncryptedInfo());
    }

    /**
     * The month and year strings are passed to the server unchanged.
     */
    public Observable<MonthlyHoroscope> getMonthForecast(int sign, String month) {
        return horoscopeHttp.getMonthForecast(sign, month, buildEncryptedInfo());
    }

    public Observable<YearHoroscope> getYearForecast(int sign, String year) {
        return horoscopeHttp.getYearForecast(sign, year, buildEncryptedInfo());
    }

}
