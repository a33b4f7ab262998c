package com.brirovia.fortune.face.feature.activity.face.scan.takephoto.strategy;

import com.yongdegree.face.feature.R;

/**
 * Camera step for face compete (progress 2): one photo holding every face to compare.
 */
public class ScanStepTwoStrategy extends ScanStrategy {

    @Override
    public int getTipRes() {
        return R.string.face_tip_compete;
    }
}
