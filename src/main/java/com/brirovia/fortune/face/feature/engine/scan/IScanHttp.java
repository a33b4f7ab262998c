/*
 * Declares face, palm and ranking endpoints as Retrofit GET calls, from which FaceApiClient builds
 * the proxy that FaceScanClient forwards to. Every argument becomes a query parameter, and each
 * call returns an Observable of its response. Methods marked with ResultType name the class their
 * response is read into. The two ranking calls carry no such mark and return the plain
 * HttpResponse.
 */
package com.brirovia.fortune.face.feature.engine.scan;

import io.reactivex.Observable;

import com.brirovia.fortune.face.feature.net.http.HttpResponse;
import com.brirovia.fortune.face.feature.entity.model.horoscope.DefaultHoroscopeItem;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceCompeteResult;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceReportResult;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceShape;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceShapeInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FortuneTellerResult;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface IScanHttp {

    @GET("/api/horoscope/v1/face_score_rank/user_rank")
    Observable<HttpResponse> getUserRank(@Query("type") int type);

    /**
     * getFaceReport and getPalmReport take the same sign and code parameters but read their
     * responses into different classes.
     */
    @ResultType(FaceReportResult.class)
    @GET("/api/horoscope/v1/face/report2")
    Observable<FaceReportResult> getFaceReport(@Query("sign") int sign, @Query("code") int code);

    @GET("/api/horoscope/v1/face_score_rank/rank_list")
    Observable<HttpResponse> getRankList(@Query("type") int type, @Query("index") int index, @Query("page_size") int pageSize);

    @ResultType(FortuneTellerResult.class)
    @GET("/api/v2/face/v1/face_decoder_report")
    Observable<FortuneTellerResult> getFortuneTellerReport(@Query("age") int age, @Query("month") String month, @Query("day") String day, @Query("sign") int sign);

    @ResultType(FaceShapeInfo.class)
    @GET("/api/horoscope/v1/face/faceScorePK")
    Observable<FaceShapeInfo> getFaceScorePk(@Query("bucket") String bucket, @Query("image") String image);

    @ResultType(FaceShape.class)
    @GET("/api/horoscope/v1/face/detect")
    Observable<FaceShape> detectFace(@Query("bucket") String bucket, @Query("image") String image, @Query("type") int type);

    /**
     * Sends the fixed X-Encrypt-Device header with every merge request, in addition to the query
     * parameters, and keeps the plain HttpResponse as its result.
     */
    @ResultType(HttpResponse.class)
    @GET("/api/horoscope/v1/face/face_merge")
    @Headers("X-Encrypt-Device:1")
    Observable<HttpResponse> mergeFace(@Query("image") String image, @Query("bucket") String bucket, @Query("age") int age,
                                     @Query("ethnicity") int ethnicity, @Query("rectangle") String rectangle,
                                     @Query("mergeRate") int mergeRate, @Query("gender") int gender, @Query("version") int version);

    @ResultType(DefaultHoroscopeItem.class)
    @GET("/api/horoscope/v2/palm/report2")
    Observable<DefaultHoroscopeItem> getPalmReport(@Query("sign") int sign, @Query("code") int code);

    @ResultType(value = FaceShapeInfo.class)
    @GET("/api/v2/face/v1/face_ethnicity")
    Observable<FaceShapeInfo> getFaceEthnicity(@Query("bucket") String bucket, @Query("image") String image);

    /**
     * Uses the same path and parameters as detectFace but names FaceCompeteResult as its result
     * class, so the same endpoint can be read into either type.
     */
    @ResultType(value = FaceCompeteResult.class)
    @GET("/api/horoscope/v1/face/detect")
    Observable<FaceCompeteResult> detectFaceCompete(@Query("bucket") String bucket, @Query("image") String image, @Query("type") int type);

    @ResultType(HttpResponse.class)
    @GET("/api/horoscope/v2/palm/detect")
    Observable<HttpResponse> detectPalm(@Query("bucket") String bucket, @Query("image") String image);
}
