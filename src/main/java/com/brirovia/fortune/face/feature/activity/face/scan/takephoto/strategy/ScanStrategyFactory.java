/*
 * Maps a scan's progress value to a new strategy object on each call. A null ScanInfo, a progress
 * of 0, and any value outside 1 to 10 all get DefaultScanStrategy. Steps three, five and seven
 * receive the ScanInfo itself, while the other steps are built without it.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.takephoto.strategy;

import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;

public class ScanStrategyFactory {

    // Picks the strategy that handles the current scan step.
    public static ScanStrategy create(ScanInfo scanInfo) {
        if (scanInfo == null)
            return new DefaultScanStrategy();

        // Several progress values share a strategy: 1 and 8 map to step one, 3 and 4 to step
        // three, and 5 and 6 to step five.
        switch (scanInfo.getProgress()) {
            case 0:
                return new DefaultScanStrategy();
            case 1:
            case 8:
                return new ScanStepOneStrategy();
            case 2:
                return new ScanStepTwoStrategy();
            case 3:
            case 4:
                return new ScanStepThreeStrategy(scanInfo);
            case 5:
            case 6:
                return new ScanStepFiveStrategy(scanInfo);
            case 7:
                return new ScanStepSevenStrategy(scanInfo);
            case 9:
                return new ScanStepNineStrategy();
            case 10:
                return new ScanStepTenStrategy();
            default:
                return new DefaultScanStrategy();
        }
    }
}
