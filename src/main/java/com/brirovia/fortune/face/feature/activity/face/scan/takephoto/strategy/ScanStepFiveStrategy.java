package com.brirovia.fortune.face.feature.activity.face.scan.takephoto.strategy;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;

/**
 * Camera step for the two-photo scan with a hint: progress 5 takes the user's photo, 6 the
 * partner's.
 */
public class ScanStepFiveStrategy extends ScanStrategy {

    private ScanInfo scanInfo;

    public ScanStepFiveStrategy(ScanInfo scanInfo) {
        this.scanInfo = scanInfo;
    }

    /**
     * Tells whose photo is being taken, with the same titles the adjust screen uses.
     */
    @Override
    public int getTipRes() {
        if (scanInfo.getProgress() == 5) {
            return R.string.jv;
        }
        return R.string.js;
    }
}
