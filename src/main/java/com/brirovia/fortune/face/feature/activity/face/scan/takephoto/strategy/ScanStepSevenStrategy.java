package com.brirovia.fortune.face.feature.activity.face.scan.takephoto.strategy;

import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;

/**
 * Camera step for progress 7: one face photo with the general tip. The step has a single photo,
 * so nothing here depends on the scan info the factory passes.
 */
public class ScanStepSevenStrategy extends ScanStrategy {

    public ScanStepSevenStrategy(ScanInfo scanInfo) {
    }
}
