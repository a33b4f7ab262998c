/*
 * Common controls for FaceScanImageView and FaceScanLayout, letting callers start, stop, place via
 * getView, pass face points and learn when scanning ends.
 */
package com.brirovia.fortune.face.feature.widget.face;

import android.view.View;

import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FacePointInfo;

public interface FaceScanView {
    void stop();
    void start();

    View getView();

    void setData(FacePointInfo info);
    void setOnScanListener(ScanFinishListener listener);

    /**
     * 扫描到达最后一个点的时候的回调
     */
    interface ScanFinishListener {
        void onScanFinished();
    }
}
