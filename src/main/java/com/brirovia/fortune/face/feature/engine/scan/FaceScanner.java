/*
 * Maps a numeric scan action to one face-service flow and returns its result as an Observable.
 * Image actions first upload the compressed file, then flatMap the emitted URL into a
 * FaceScanClient call, with the shared IO-to-main transformer applied. The report and
 * fortune-teller actions call FaceScanClient straight from ScanInfo fields, with no upload and no
 * transformer.
 */
package com.brirovia.fortune.face.feature.engine.scan;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import com.brirovia.fortune.face.feature.engine.helpers.FaceUploader;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceCompeteResult;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceReportResult;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceShape;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceShapeInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FortuneTellerResult;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.IFace;
import com.brirovia.fortune.face.feature.utils.PreferenceStore;
import com.brirovia.fortune.face.feature.utils.RxSchedulers;

import java.io.File;

public class FaceScanner {

    private FaceScanner() {
    }

    private static final class InstanceHolder {
        private static final FaceScanner INSTANCE = new FaceScanner();
    }

    /**
     * Codes 1, 3 and 5 share the face-shape flow, and any code outside 1, 2, 3, 5, 6, 7, 8 and 10
     * returns null, so callers must check. compressed is read only by the upload codes and
     * scanInfo only by 8 and 10.
     */
    @SuppressWarnings("unchecked")
    public Observable<? extends IFace> scan(int faceAction, File compressed, ScanInfo scanInfo) {
        switch (faceAction) {
            case 6:
                return loadFaceShapeInfo(compressed, faceAction);
            case 7:
                return loadFaceShapeInfoTimed(compressed, faceAction);
            case 2:
                return detectFaceCompete(faceAction, compressed);
            case 8:
                return (Observable) requestFortuneTeller(scanInfo);
            case 1:
            case 3:
            case 5:
                return detectFaceShape(faceAction, compressed);
            case 10:
                return (Observable) requestFaceReport(scanInfo);
            default:
                return null;
        }
    }

    public static FaceScanner getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The action code goes to both the upload and the detect call, and the string the upload emits
     * is the image URL sent to the service.
     */
    private Observable<FaceShape> detectFaceShape(int action, File compressed) {
        return FaceUploader.getInstance().uploadFace(compressed, action)
                .flatMap(new Function<String, ObservableSource<FaceShape>>() {
                    @Override
                    public ObservableSource<FaceShape> apply(String imageUrl) {
                        return FaceScanClient.getInstance().detectFace("vision-service-static", imageUrl, action);
                    }
                }).compose(RxSchedulers.<FaceShape>ioToMainTransformer());
    }

    /**
     * Same upload-then-call chain as detectFaceShape, but for the compete result.
     */
    private Observable<FaceCompeteResult> detectFaceCompete(final int action, File compressed) {
        return FaceUploader.getInstance().uploadFace(compressed, action).flatMap(new Function<String, Observable<FaceCompeteResult>>() {
            @Override
            public Observable<FaceCompeteResult> apply(String url) {
                return FaceScanClient.getInstance().detectFaceCompete("vision-service-static", url, action);
            }
        }).compose(RxSchedulers.<FaceCompeteResult>ioToMainTransformer());
    }

    /**
     * Sends the sign and scanInfo.hashCode(). Without a transformer, the threading is whatever
     * FaceScanClient's Observable uses.
     */
    private Observable<FaceReportResult> requestFaceReport(ScanInfo scanInfo) {
        int sign = scanInfo.getSign();
        return FaceScanClient.getInstance().getFaceReport(sign, scanInfo.hashCode());
    }

    /**
     * Passes age, month, day and sign in that order, again without the IO-to-main transformer.
     */
    private Observable<FortuneTellerResult> requestFortuneTeller(ScanInfo scanInfo) {
        return FaceScanClient.getInstance().getFortuneTellerReport(scanInfo.getAge(), scanInfo.getMonth(), scanInfo.getDay(), scanInfo.getSign());
    }

    /**
     * Action 6: upload, then the score-PK request through FaceShapeInfoLoader.
     */
    private Observable<FaceShapeInfo> loadFaceShapeInfo(File compressed, final int action) {
        return FaceUploader.getInstance().uploadFace(compressed, action).flatMap(new FaceShapeInfoLoader()).compose(RxSchedulers.<FaceShapeInfo>ioToMainTransformer());
    }

    private Observable<FaceShapeInfo> loadFaceShapeInfoTimed(File compressed, final int action) {
        // Read when the chain is assembled, before subscription or upload, not when the ethnicity
        // call starts.
        final long start = System.currentTimeMillis();
        return FaceUploader.getInstance().uploadFace(compressed, action).flatMap(new Function<String, Observable<FaceShapeInfo>>() {
            @Override
            public Observable<FaceShapeInfo> apply(String url) {
                // 第二步：调取人种服务并计时
                recordDetectStartTime(start);
                return FaceScanClient.getInstance().getFaceEthnicity("vision-service-static", url);
            }
        }).compose(RxSchedulers.<FaceShapeInfo>ioToMainTransformer());
    }

    // Stores the moment the ethnicity service is called; the passed start time is not used.
    private void recordDetectStartTime(long startTime) {
        long currentTimeMillis = System.currentTimeMillis();
        // Stored under a single key, so each call replaces the earlier time and only the latest
        // ethnicity call's start is kept.
        PreferenceStore.open("sp_face_user").putLongSync("key_start_detect_ethnicity_service", currentTimeMillis);
    }

    /**
     * Named Function used by loadFaceShapeInfo; it turns the uploaded image URL into the score-PK
     * request.
     */
    class FaceShapeInfoLoader implements Function<String, Observable<FaceShapeInfo>> {
        @Override
        public Observable<FaceShapeInfo> apply(String url) {
            return FaceScanClient.getInstance().getFaceScorePk("vision-service-static", url);
        }
    }
}
