/*
 * Builds the report fragment for a scan; every call returns a FaceReportFragment that carries the
 * given scan info and face result.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.report.fragment;

import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.IFace;

public class ReportFragmentFactory {

    public static BaseReportFragment create(ScanInfo scanInfo, IFace result) {
        scanInfo.getProgress();
        return FaceReportFragment.newInstance(scanInfo, result);
    }
}
