/*
 * Checks the face tab's three entries on the main screen: the beauty scan and the compete entry
 * both start FaceTakePhotoActivity and are told apart only by the progress of the ScanInfo extra,
 * 1 and 2, while the reading entry starts FaceReadActivity.
 */
package com.brirovia.fortune.face.feature.activity.face;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.activity.face.read.FaceReadActivity;
import com.brirovia.fortune.face.feature.activity.face.scan.takephoto.FaceTakePhotoActivity;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FaceFragmentTest {

    /**
     * Clicks, idles the main looper so posted work runs, then pops the next started intent, so
     * each call sees only what its own click started, or null if nothing did.
     */
    private Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void faceTabEntriesStartScansAndQuiz() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling after setup lets work posted during the start run before the tab's entries are
        // clicked.
        ShadowLooper.idleMainLooper();

        Intent beauty = click(main, R.id.face_beauty_scan);
        assertEquals(FaceTakePhotoActivity.class.getName(), beauty.getComponent().getClassName());
        // Progress 1 marks the beauty scan; the compete entry below differs from it only in this
        // value.
        assertEquals(1, ((ScanInfo) beauty.getParcelableExtra("intent_key_scan_info")).getProgress());

        Intent compete = click(main, R.id.face_compete);
        assertEquals(FaceTakePhotoActivity.class.getName(), compete.getComponent().getClassName());
        assertEquals(2, ((ScanInfo) compete.getParcelableExtra("intent_key_scan_info")).getProgress());

        Intent quiz = click(main, R.id.face_reading);
        assertEquals(FaceReadActivity.class.getName(), quiz.getComponent().getClassName());
    }
}
