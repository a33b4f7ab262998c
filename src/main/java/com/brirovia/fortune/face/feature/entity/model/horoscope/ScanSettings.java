/*
 * Abstract base for scan options from JSON, where each subclass chooses the default scan mode.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;

public abstract class ScanSettings {

    @SerializedName("need_verify_premium")
    protected boolean needVerifyPremium = true;

    /**
     * defaultScanMode runs during base construction, before subclass fields are initialized.
     */
    @SerializedName("scan_mode")
    protected int scanMode = defaultScanMode();

    public abstract int defaultScanMode();
}
