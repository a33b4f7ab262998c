/*
 * Report section for competition results. bind builds the card list: a FaceResult card from the
 * result's face list, shape text and appraisal, plus a FaceSimpleResult card when face type 9 is
 * subscribed. It then installs a ReportAdapter on the RecyclerView and sends item clicks to the
 * base navigation helpers, which set a pending intent on the host before going back. The section
 * counts as optional, and so gets the overlay in BaseReportFragment, while type 9 is unsubscribed.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.report.section;

import android.support.v7.widget.RecyclerView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.adapter.ClickableViewHolder;
import com.brirovia.fortune.face.feature.activity.face.scan.report.ReportAdapter;
import com.brirovia.fortune.face.feature.activity.face.scan.report.ReportHost;
import com.brirovia.fortune.face.feature.engine.gates.FeatureSubscription;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CategorizedCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceCompeteResult;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceResult;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceSimpleResult;

import java.util.ArrayList;
import java.util.List;

public class FaceCompeteSection extends ReportSection<RecyclerView, FaceCompeteResult> {

    private ReportAdapter adapter;
    /**
     * Holds the string "3".
     */
    private String typeKey = String.valueOf(3);

    protected FaceCompeteSection(ReportHost host) {
        super(host);
    }

    @Override
    public void bind(FaceCompeteResult result, final ScanInfo scanInfo, RecyclerView container) {
        List<CategorizedCard> list = new ArrayList<>();
        // Combines the face list, shape text and appraisal of the competition result into a single
        // card.
        FaceResult faceResult = new FaceResult(result.getFaceShapeInfo().getFaceList(), result.getShapeText(), result.getAppraisal());
        list.add(faceResult);
        // Uses getFaceType(), which is 9, the same type isOptional checks, so the extra card
        // appears exactly when the section is not optional.
        if (FeatureSubscription.isSubscribed(getFaceType()))
            list.add(new FaceSimpleResult());
        adapter = new ReportAdapter();
        adapter.setItems(list);
        container.setAdapter(adapter);
        // Main-page clicks record step 1 and go to the main screen. Back clicks record step 2 and
        // retake a photo with the same scanInfo, which is final so it can be captured here.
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
        // isOptional is passed as the locked flag; the base trackEvent does nothing unless
        // overridden.
        trackEvent("f000_competition_report", isOptional());
    }

    /**
     * Step numbers passed in are 1 for main page, 2 for retake and 3 for dismiss; the body is
     * empty, so nothing is recorded.
     */
    private void trackStep(int step) {

    }

    @Override
    public int getCardId() {
        return 4138;
    }

    @Override
    public int getTitleRes() {
        return R.string.jx;
    }

    @Override
    public int getFaceType() {
        return 9;
    }

    @Override
    public boolean isOptional() {
        // True while type 9 is unsubscribed, which makes BaseReportFragment attach its overlay.
        return !FeatureSubscription.isSubscribed(9);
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
