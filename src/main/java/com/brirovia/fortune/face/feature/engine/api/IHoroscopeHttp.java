/*
 * Declares the server endpoints as a Retrofit interface, and HoroscopeApi builds its
 * implementation. Every method except submitFeedback and getGeoLocation sends the header
 * X-Encrypt-Device:1. Nine of the methods take a client query value, and HoroscopeApi fills it
 * with its encrypted device string. The paths begin with "/", so Retrofit resolves them from the
 * root of the base URL's host and drops any path in the base URL. Every result comes back as an
 * RxJava 2 Observable.
 */
package com.brirovia.fortune.face.feature.engine.api;

import io.reactivex.Observable;

import com.brirovia.fortune.face.feature.entity.model.UserRequest;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CompatibilityResponse;
import com.brirovia.fortune.face.feature.entity.model.horoscope.DailyHoroscope;
import com.brirovia.fortune.face.feature.entity.model.horoscope.DateRangeHoroscope;
import com.brirovia.fortune.face.feature.entity.model.horoscope.LoveCompatibilityResult;
import com.brirovia.fortune.face.feature.entity.model.horoscope.MonthlyHoroscope;
import com.brirovia.fortune.face.feature.entity.model.horoscope.YearHoroscope;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface IHoroscopeHttp {

    /**
     * The signs and genders are sent as plain integers, and the mapping of their values is left to
     * the server.
     */
    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/compatibility")
    Observable<CompatibilityResponse> getCompatibility(@Query("sign1") int sign1,
                                              @Query("gender1") int gender1,
                                              @Query("sign2") int sign2,
                                              @Query("gender2") int gender2,
                                              @Query("client") String client);

    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/compatibility/love")
    Observable<LoveCompatibilityResult> getLoveCompatibility(@Query("sign1") int sign1,
                                                            @Query("sign2") int sign2,
                                                            @Query("client") String client);

    /**
     * Declaring the list as List<Object> makes Gson produce generic maps and lists, which callers
     * must cast.
     */
    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/babyPhoto/ethnicity")
    Observable<List<Object>> getEthnicityOptions(@Query("client") String client);

    /**
     * Unlike most endpoints here, the three quiz calls send no client value.
     */
    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/quiz/subjects")
    Observable<List<Object>> getSubjects();

    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/quiz/questions")
    Observable<List<Object>> getQuestions(@Query("topic") int topic);

    /**
     * The options string is sent exactly as the caller builds it.
     */
    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/quiz/answers")
    Observable<Object> getAnswers(@Query("topic") int topic, @Query("options") String options);

    /**
     * The Gson converter serializes the request into a JSON body, and client stays in the query
     * string.
     */
    @Headers({"X-Encrypt-Device:1"})
    @POST("/api/v1/user")
    Observable<ResponseBody> postUser(@Query("client") String client, @Body UserRequest request);

    /**
     * Retrofit writes the boolean as "true" or "false".
     */
    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/forecast/today")
    Observable<ResponseBody> getTodayForecast(@Query("sign") int sign,
                                     @Query("date") String date,
                                     @Query("is_tomorrow") boolean forTomorrow,
                                     @Query("client") String client);

    /**
     * The fixed is_tomorrow=true stays in the path's query, and Retrofit appends sign, date and
     * client after it.
     */
    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/forecast/today?is_tomorrow=true")
    Observable<DailyHoroscope> getTomorrowForecast(@Query("sign") int sign,
                                          @Query("date") String date,
                                          @Query("client") String client);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> submitFeedback(@Url String url,
                                   @Query("pid") String packageName,
                                   @Query("contact") String contact,
                                   @Field("detail") String content,
                                   @Query("versionname") String versionName,
                                   @Query("versioncode") String versionCode,
                                   @Query("type") String type,
                                   @Field("devinfo") String deviceInfo);

    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/forecast/week")
    Observable<DateRangeHoroscope> getWeekForecast(@Query("sign") int sign,
                                                  @Query("date") String date,
                                                  @Query("client") String client);

    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/forecast/month")
    Observable<MonthlyHoroscope> getMonthForecast(@Query("sign") int sign,
                                                 @Query("month") String month,
                                                 @Query("client") String client);

    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/forecast/year")
    Observable<YearHoroscope> getYearForecast(@Query("sign") int sign,
                                             @Query("year") String year,
                                             @Query("client") String client);

    /**
     * The full address comes from the caller and replaces the base URL.
     */
    @GET
    Observable<ResponseBody> getGeoLocation(@Url String url);
}
