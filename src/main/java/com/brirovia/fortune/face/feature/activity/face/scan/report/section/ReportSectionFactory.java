/*
 * Chooses the report section from the scan's progress value: 1 and 8 give FaceShapeSection, 2
 * gives FaceCompeteSection, and any other value gives null.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.report.section;

import com.brirovia.fortune.face.feature.activity.face.scan.report.ReportHost;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;

public class ReportSectionFactory {

    public static ReportSection create(ScanInfo scanInfo, ReportHost host) {
        int type = scanInfo.getProgress();
        switch (type) {
            case 1:
            case 8:
                return new FaceShapeSection(host);
            case 2:
                return new FaceCompeteSection(host);
            default:
                // Callers must handle null; for example, a progress of 5 yields no section.
                return null;
        }
    }
}
