package com.brirovia.fortune.face.feature.engine.api;

import b.a.l;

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

    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/compatibility")
    l<CompatibilityResponse> getCompatibility(@Query("sign1") int sign1,
                                              @Query("gender1") int gender1,
                                              @Query("sign2") int sign2,
                                              @Query("gender2") int gender2,
                                              @Query("client") String client);

    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/compatibility/love")
    l<LoveCompatibilityResult> getLoveCompatibility(@Query("sign1") int sign1,
                                                            @Query("sign2") int sign2,
                                                            @Query("client") String client);

    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/babyPhoto/ethnicity")
    l<List<Object>> getEthnicityOptions(@Query("client") String client);

    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/quiz/subjects")
    l<List<Object>> getSubjects();

    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/quiz/questions")
    l<List<Object>> getQuestions(@Query("topic") int topic);

    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/quiz/answers")
    l<Object> getAnswers(@Query("topic") int topic, @Query("options") String options);

    @Headers({"X-Encrypt-Device:1"})
    @POST("/api/v1/user")
    l<ResponseBody> postUser(@Query("client") String client, @Body UserRequest request);

    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/forecast/today")
    l<ResponseBody> getTodayForecast(@Query("sign") int sign,
                                     @Query("date") String date,
                                     @Query("is_tomorrow") boolean forTomorrow,
                                     @Query("client") String client);

    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/forecast/today?is_tomorrow=true")
    l<DailyHoroscope> getTomorrowForecast(@Query("sign") int sign,
                                          @Query("date") String date,
                                          @Query("client") String client);

    @FormUrlEncoded
    @POST
    l<ResponseBody> submitFeedback(@Url String url,
                                   @Query("pid") String packageName,
                                   @Query("contact") String contact,
                                   @Field("detail") String content,
                                   @Query("versionname") String versionName,
                                   @Query("versioncode") String versionCode,
                                   @Query("type") String type,
                                   @Field("devinfo") String deviceInfo);

    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/forecast/week")
    l<DateRangeHoroscope> getWeekForecast(@Query("sign") int sign,
                                                  @Query("date") String date,
                                                  @Query("client") String client);

    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/forecast/month")
    l<MonthlyHoroscope> getMonthForecast(@Query("sign") int sign,
                                                 @Query("month") String month,
                                                 @Query("client") String client);

    @Headers({"X-Encrypt-Device:1"})
    @GET("/api/v1/forecast/year")
    l<YearHoroscope> getYearForecast(@Query("sign") int sign,
                                             @Query("year") String year,
                                             @Query("client") String client);

    @GET
    l<ResponseBody> getGeoLocation(@Url String url);
}
