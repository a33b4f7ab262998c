/*
 * Report section for face shape results. bind turns the first face of the result into a
 * BeautyAnalysis card (age, expression, beauty score) and always follows it with a
 * FaceSimpleResult card. It installs a ReportAdapter on the RecyclerView whose clicks open the
 * main page or retake a photo through the base helpers. isOptional is always false, so
 * BaseReportFragment never attaches its overlay to this section.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.report.section;

import android.support.v7.widget.RecyclerView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.adapter.ClickableViewHolder;
import com.brirovia.fortune.face.feature.activity.face.scan.report.ReportAdapter;
import com.brirovia.fortune.face.feature.activity.face.scan.report.ReportHost;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CategorizedCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.BeautyAnalysis;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceShape;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceSimpleResult;

import java.util.ArrayList;
import java.util.List;

public class FaceShapeSection extends ReportSection<RecyclerView, FaceShape> {

    private ReportAdapter adapter;
    /**
     * Holds the string "2".
     */
    private String typeKey = String.valueOf(2);

    protected FaceShapeSection(ReportHost host) {
        super(host);
    }

    @Override
    public void bind(FaceShape result, final ScanInfo scanInfo, RecyclerView container) {
        List<CategorizedCard> list = new ArrayList<>();
        // Reads only the first face; an empty face list throws IndexOutOfBoundsException, and the
        // element must be a FaceInfo for the cast to succeed.
        FaceInfo faceInfo = (FaceInfo) result.getFaceShapeInfo().getFaceList().get(0);
        BeautyAnalysis beautyAnalysis = new BeautyAnalysis(faceInfo.getAge(), faceInfo.getExpression(), faceInfo.getBeauty());
        list.add(beautyAnalysis);
        // Added unconditionally, unlike the subscription check in the competition section.
        list.add(new FaceSimpleResult());
        adapter = new ReportAdapter();
        adapter.setItems(list);
        container.setAdapter(adapter);
        // Main-page clicks record step 1 and go to the main screen; back clicks record step 2 and
        // retake a photo with the captured scanInfo.
        adapter.setItemListener(new ClickableViewHolder.ItemClickListener() {
            @Override
            public void openMainPage() {
                trackStep(1);
                launchMain();
            }

            @Override
            public void onBackClick() {
                trackStep(2);
                launchTakePhoto(scanInfo);
            }
        });
    }

    private void trackStep(int step) {

    }

    @Override
    public int getCardId() {
        return 4135;
    }

    @Override
    public int getTitleRes() {
        return R.string.jw;
    }

    @Override
    public boolean isOptional() {
        // Always false, so BaseReportFragment's initAd skips the overlay for this section.
        return false;
    }

    @Override
    public int getFaceType() {
        // BaseReportFragment reads this value only for optional sections, and this section never
        // is one.
        return 999;
    }

    @Override
    public void onDismiss() {
        // Navigates back first, then records step 3.
        super.onDismiss();
        trackStep(3);
    }

    @Override
    public int getSpanSize() {
        return -1;
    }

    @Override
    public void onSpanChanged(int spanSize) {

    }
}
