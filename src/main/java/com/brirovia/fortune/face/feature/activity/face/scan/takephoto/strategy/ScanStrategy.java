package com.brirovia.fortune.face.feature.activity.face.scan.takephoto.strategy;

import com.yongdegree.face.feature.R;

/**
 * Per-step behaviour of the face camera screen (FaceTakePhotoActivity): the tip over the preview,
 * whether the gallery entry is offered, and hooks the screen calls on its buttons. The defaults fit
 * a single face photo; each step overrides what differs.
 */
public abstract class ScanStrategy {

    /**
     * String resource of the tip shown over the camera preview, or 0 for no tip.
     */
    public int getTipRes() {
        return R.string.face_tip_take_photo;
    }

    /**
     * False hides the gallery entry and its label.
     */
    public boolean showGallery() {
        return true;
    }

    /**
     * True while an earlier photo is still being handled: the screen dims the gallery entry and
     * refuses gallery picks.
     */
    public boolean isProcessing() {
        return false;
    }

    /**
     * Runs once the screen's views are set up.
     */
    public void setup() {
    }

    /**
     * After the shutter is pressed.
     */
    public void onShutter() {
    }

    /**
     * After the gallery entry is tapped (also when the pick was refused).
     */
    public void onGallery() {
    }

    /**
     * After the camera is switched.
     */
    public void onSwitchCamera() {
    }

    /**
     * When the user leaves the camera screen (back or title left).
     */
    public void cancel() {
    }
}
