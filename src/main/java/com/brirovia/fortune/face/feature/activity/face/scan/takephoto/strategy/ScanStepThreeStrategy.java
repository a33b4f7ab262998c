package com.brirovia.fortune.face.feature.activity.face.scan.takephoto.strategy;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;

/**
 * Camera step for the two-photo duel: progress 3 takes the first photo, 4 the second.
 */
public class ScanStepThreeStrategy extends ScanStrategy {

    private ScanInfo scanInfo;

    public ScanStepThreeStrategy(ScanInfo scanInfo) {
        this.scanInfo = scanInfo;
    }

    /**
     * Tells which of the two photos is being taken, with the same titles the adjust screen uses.
     */
    @Override
    public int getTipRes() {
        if (scanInfo.getProgress() == 3) {
            return R.string.k4;
        }
        return R.string.k5;
    }
}
