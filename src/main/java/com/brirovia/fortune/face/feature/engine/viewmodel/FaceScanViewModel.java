/*
 * Runs a face scan for a photo and an astrology type through the FaceScanner singleton and reports
 * the outcome on two LiveData fields. status carries a CodeMessage code and face carries the
 * returned IFace. The bitmap is first written to a temporary file, and the scan's stream is
 * composed with RxSchedulers.ioToMainTransformer before its results update LiveData with setValue.
 * On success, status is set to 200 before face. A FaceApiException has its message parsed as a
 * numeric code; any other error becomes -2 with its message.
 */
package com.brirovia.fortune.face.feature.engine.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;

import io.reactivex.disposables.Disposable;

import com.brirovia.fortune.face.feature.engine.scan.FaceScanner;
import com.brirovia.fortune.face.feature.entity.model.CodeMessage;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceApiException;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.IFace;
import com.brirovia.fortune.face.feature.utils.ImageFileUtils;
import com.brirovia.fortune.face.feature.utils.RxSchedulers;

import java.io.File;
import java.net.SocketTimeoutException;

public class FaceScanViewModel extends AndroidViewModel {

    private MutableLiveData<CodeMessage> status = new MutableLiveData<>();

    private MutableLiveData<IFace> face = new MutableLiveData<>();

    public FaceScanViewModel(Application application) {
        super(application);
    }


    /**
     * Maps a scan type to an action: 9 gives "5", 10 and 12 give "1", any other type keeps "-1".
     */
    private void updateStatus(int type) {
        String action = "-1";
        switch (type) {
            case 9:
                action = "5";
                break;
            case 10:
            case 12:
                action = "1";
                break;
            default:
                break;
        }
        if (!"-1".equals(action)) {
        }
    }

    /**
     * 扫描出结果后的处理
     *
     * @param type 占星类型
     * @param info 扫描数据
     */
    private void onScanResult(int type, ScanInfo info) {

        // Type 7 runs onScanStarted before onScanInfo; all other types go straight to onScanInfo.
        if (type == 7) {
            onScanStarted();
        }

        onScanInfo(info);
    }

    private void onScanStarted() {

    }

    private void onScanInfo(ScanInfo info) {
    }

    /**
     * 扫描异常单独处理，{@link FaceApiException#getErrorMessage()} 返回的是错误码
     *
     * @param e 扫描异常
     */
    private void handleError(FaceApiException e) {
        // -1 means no usable code: a message such as "abc" throws NumberFormatException, leaves
        // code at -1 and ends in status -1.
        int code = -1;
        try {
            code = Integer.parseInt(e.getErrorMessage());
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        if (code != -1) {
            // Only codes 2 and 3 are forwarded; any other parsed number sets no status, so status
            // observers see nothing for it.
            switch (code) {
                case 2:
                    status.setValue(new CodeMessage(2, ""));
                    break;
                case 3:
                    status.setValue(new CodeMessage(3, ""));
                    break;
            }
        } else {
            status.setValue(new CodeMessage(-1, ""));
        }
    }

    public MutableLiveData<IFace> getFaceData() {
        return face;
    }

    public void scanFace(Bitmap bitmap, final int type, final ScanInfo info) {
        File temp = null;
        // With a null bitmap, temp stays null and the scanner receives a null file.
        if (bitmap != null) {
            temp = ImageFileUtils.saveBitmapToTempFile(bitmap);
        }
        FaceScanner.getInstance().scan(type, temp, info)
                .compose(RxSchedulers.<IFace>ioToMainTransformer())
                .subscribe(new RxSchedulers.SimpleSubscriber() {

                    public void handleFace(IFace face) {
                        // status observers are notified before face is set, so inside them
                        // getFaceData still holds the previous face.
                        status.setValue(new CodeMessage(200, ""));
                        FaceScanViewModel.this.face.setValue(face);
                        FaceScanViewModel.this.onScanResult(type, info);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Per handleError's contract, a FaceApiException carries a code in its
                        // message; other errors report -2 with the raw message, which may be null.
                        if (e instanceof FaceApiException) {
                            handleError((FaceApiException) e);
                        } else {
                            status.setValue(new CodeMessage(-2, e.getMessage()));

                            // Timeouts additionally pass through updateStatus with the scan type.
                            if (e instanceof SocketTimeoutException)
                                updateStatus(type);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleFace((IFace) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    public MutableLiveData<CodeMessage> getScanStatus() {
        return status;
    }
}
