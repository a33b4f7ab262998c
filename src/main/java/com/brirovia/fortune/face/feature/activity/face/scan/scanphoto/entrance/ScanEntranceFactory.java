/*
 * Chooses the entrance for a scan from ScanInfo.getProgress(): 2 gives the compare logic, and any
 * other value gives the beauty logic.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.scanphoto.entrance;

import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;

public final class ScanEntranceFactory {

    public static AbsScanPhotoEntrance create(ScanInfo curInfo) {
        // curInfo must not be null. Every call creates a new instance, so bitmaps and timestamps
        // are never shared between scans.
        switch (curInfo.getProgress()) {
            case 2:
                return new ScanCompareEntranceLogic();// 比较图片
            default:
                return new ScanBeautyEntranceLogic();//勾画图片  美颜
        }
    }
}
