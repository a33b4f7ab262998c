/*
 * Shows a report as a list: newInstance packs the scan info and face result into arguments, and
 * onCreate reads them back. The base class's onCreateView then calls setupViews, which titles the
 * screen and hands the result, scan info and RecyclerView to the section's bind. A left title
 * click goes back through the section's onDismiss.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.report.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.IFace;
import com.brirovia.fortune.face.feature.widget.TitleLayout;

public class FaceReportFragment extends BaseReportFragment {

    private IFace faceResult;
    private ScanInfo scanInfo;

    public static BaseReportFragment newInstance(ScanInfo scanInfo, IFace result) {
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate.
        args.putParcelable("arg_scan_info", scanInfo);
        args.putParcelable("arg_face_result", result);
        BaseReportFragment fragment = new FaceReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews() {
        titleLayout = contentView.findViewById(R.id.fl);
        titleLayout.setOnTitleClickListener(new TitleClickListener());
        // 0 means the section has no title resource, so the layout's own title is left as is.
        if (section.getTitleRes() != 0) {
            titleLayout.setTitle(section.getTitleRes());
        }
        // setup list here.
        RecyclerView recyclerView = contentView.findViewById(R.id.ga);
        // section is a raw ReportSection, so faceResult must be the result type the concrete
        // section declares, or its bridged bind throws ClassCastException.
        section.bind(faceResult, scanInfo, recyclerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_report;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so these fields are filled by the time setupViews
        // uses them.
        scanInfo = getArguments().getParcelable("arg_scan_info");
        faceResult = getArguments().getParcelable("arg_face_result");
    }

    class TitleClickListener implements TitleLayout.OnTitleClickListener {

        @Override
        public void onLeftClick(View v) {
            // The section decides how to leave; the base version tells the host to navigate back.
            section.onDismiss();
        }

        @Override
        public void onRightClick(View v) {

        }
    }
}
