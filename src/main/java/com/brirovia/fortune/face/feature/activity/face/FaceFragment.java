/*
 * Face tab of the main screen with three entries: a beauty scan, a compete scan and the face
 * reading tests. onCreateView wires all three to this fragment's onClick, which reads the host's
 * interstitial and hands it to the launcher, so the next screen opens after that ad.
 */
package com.brirovia.fortune.face.feature.activity.face;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.activity.base.TimedFragment;
import com.brirovia.fortune.face.feature.activity.face.read.FaceReadActivity;
import com.brirovia.fortune.face.feature.activity.face.scan.takephoto.FaceTakePhotoHelper;

/**
 * The face tab of the main screen, the entry to the face scans and the face reading tests. Each
 * entry leaves through MainActivity's interstitial.
 */
public class FaceFragment extends TimedFragment implements View.OnClickListener {

    public static FaceFragment newInstance() {
        return new FaceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_face, container, false);
        view.findViewById(R.id.face_beauty_scan).setOnClickListener(this);
        view.findViewById(R.id.face_compete).setOnClickListener(this);
        view.findViewById(R.id.face_reading).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // A fragment that is detached when the tap arrives has no activity, so the tap is dropped
        // instead of failing on the cast below.
        if (getActivity() == null) {
            return;
        }
        // The cast requires that this fragment is hosted only by MainActivity, whose interstitial
        // field every branch passes on.
        MainActivity host = (MainActivity) getActivity();
        // Only progress 1 (beauty) and 2 (compete) have a report section.
        switch (v.getId()) {
            case R.id.face_beauty_scan:
                // The number tells the photo helper which scan to run: 1 here, 2 for the compete
                // entry.
                FaceTakePhotoHelper.getInstance().launchWithType(getContext(), 1, host.interstitial);
                break;
            case R.id.face_compete:
                FaceTakePhotoHelper.getInstance().launchWithType(getContext(), 2, host.interstitial);
                break;
            case R.id.face_reading:
                FaceReadActivity.start(getContext(), host.interstitial);
                break;
            default:
                break;
        }
    }
}
