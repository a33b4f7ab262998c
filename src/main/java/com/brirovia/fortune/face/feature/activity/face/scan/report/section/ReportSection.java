/*
 * Abstract base for one report type, generic over the container T it fills and the result type R
 * it shows. Subclasses populate the container in bind and describe themselves through the id,
 * title, type and span getters. The navigation helpers store a pending Intent on the host before
 * asking it to navigate back, so the host already holds the target screen when it leaves.
 * isLoggable defaults to true; footer, event tracking and onShow default to no-ops.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.report.section;

import android.content.Intent;
import android.view.ViewGroup;

import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.activity.face.scan.report.ReportHost;
import com.brirovia.fortune.face.feature.activity.face.scan.takephoto.FaceTakePhotoActivity;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.IFace;

public abstract class ReportSection<T extends ViewGroup, R extends IFace> {

    /**
     * Gives access to the activity and back navigation; every helper below goes through it.
     */
    protected ReportHost host;

    protected ReportSection(ReportHost host) {
        this.host = host;
    }

    public abstract void bind(R result, ScanInfo scanInfo, T container);

    public abstract int getCardId();

    public abstract int getTitleRes();

    public abstract int getFaceType();

    public abstract boolean isOptional();

    public abstract int getSpanSize();

    public abstract void onSpanChanged(int spanSize);

    void launchTakePhoto(ScanInfo scanInfo) {
        // The intent carries the current scanInfo, so the photo screen restarts the same scan.
        Intent intent = FaceTakePhotoActivity.createIntent(host.asActivity(), scanInfo);
        // Set before navigateBack so the host has the intent when it goes back.
        host.setPendingIntent(intent);
        host.navigateBack();
    }

    void launchMain() {
        Intent intent = MainActivity.createIntent(host.asActivity(), 3);
        host.setPendingIntent(intent);
        host.navigateBack();
    }

    public void onDismiss() {
        // Leaves without setting a pending intent, unlike the two launch helpers.
        host.navigateBack();
    }

    public boolean isLoggable() {
        // BaseReportFragment uses this to enable or disable the overlay of optional sections.
        return true;
    }

    public boolean hasCustomFooter() {
        return false;
    }

    protected void trackEvent(String eventKey, boolean isLocked) {
    }

    public void onShow() {

    }
}
