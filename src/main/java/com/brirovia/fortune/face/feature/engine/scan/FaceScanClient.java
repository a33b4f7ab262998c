/*
 * Gives this package one shared client for the face scan endpoints. The private constructor asks
 * FaceApiClient once for an IScanHttp proxy, and each package-private method passes its arguments
 * to the proxy method of the same name. The Observable comes back with no threading, mapping or
 * error handling added, so callers choose schedulers and handle failures themselves.
 */
package com.brirovia.fortune.face.feature.engine.scan;

import io.reactivex.Observable;

import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceCompeteResult;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceReportResult;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceShape;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceShapeInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FortuneTellerResult;

public class FaceScanClient {

    private IScanHttp httpService;

    /**
     * Runs once, from SingletonHolder, so every caller shares this single proxy.
     */
    private FaceScanClient() {
        httpService = FaceApiClient.getInstance().createProxy(IScanHttp.class);
    }

    public static FaceScanClient getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM loads this holder on the first getInstance call, so the client is created lazily and
     * only once, even under concurrent first calls.
     */
    private static final class SingletonHolder {
        private static final FaceScanClient instance = new FaceScanClient();
    }

    Observable<FaceReportResult> getFaceReport(int sign, int code) {
        return httpService.getFaceReport(sign, code);
    }

    Observable<FortuneTellerResult> getFortuneTellerReport(int age, String month, String day, int sign) {
        return httpService.getFortuneTellerReport(age, month, day, sign);
    }

    Observable<FaceShapeInfo> getFaceScorePk(String bucket, String image) {
        return httpService.getFaceScorePk(bucket, image);
    }

    Observable<FaceShape> detectFace(String bucket, String image, int type) {
        return httpService.detectFace(bucket, image, type);
    }

    Observable<FaceShapeInfo> getFaceEthnicity(String bucket, String image) {
        return httpService.getFaceEthnicity(bucket, image);
    }

    Observable<FaceCompeteResult> detectFaceCompete(String bucket, String image, int type) {
        return httpService.detectFaceCompete(bucket, image, type);
    }
}
