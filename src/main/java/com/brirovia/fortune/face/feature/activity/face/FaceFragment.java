package com.brirovia.fortune.face.feature.activity.face;

import com.brirovia.fortune.face.feature.activity.base.TimedFragment;

/**
 * The face tab of the main screen, the entry to the face scans and the face reading tests.
 * Only its shell for now; its page comes with the face tab's own issue.
 */
public class FaceFragment extends TimedFragment {

    public static FaceFragment newInstance() {
        return new FaceFragment();
    }
}
