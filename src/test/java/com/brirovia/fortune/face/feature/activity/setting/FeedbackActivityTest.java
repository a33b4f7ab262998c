/*
 * Opens feedback from the second settings row and checks when submit is enabled. A title alone is
 * not enough, content or a toggled option enables it, and clearing the content or untoggling the
 * option disables it again. After submit, a toast appears and nothing is started until one second
 * of main-looper time passes. Then SettingActivity starts and feedback finishes.
 */
package com.brirovia.fortune.face.feature.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.yongdegree.face.feature.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void submitNeedsContentOrAnOptionThenThanksAndReturnsToSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((RecyclerView) settings.findViewById(R.id.i8)).getChildAt(1).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        View submit = feedback.findViewById(R.id.f5);
        EditText content = feedback.findViewById(R.id.fj);

        assertFalse(submit.isEnabled());
        ((EditText) feedback.findViewById(R.id.f9)).setText("A title alone");
        assertFalse(submit.isEnabled());
        content.setText("The forecast is late");
        assertTrue(submit.isEnabled());
        content.setText("");
        assertFalse(submit.isEnabled());
        // With the content empty, the option alone enables submit; a second click on the same
        // option turns it off and disables submit again.
        feedback.findViewById(R.id.fe).performClick();
        assertTrue(submit.isEnabled());
        feedback.findViewById(R.id.fe).performClick();
        assertFalse(submit.isEnabled());
        // Another option is selected so that the submit below has something to send.
        feedback.findViewById(R.id.fi).performClick();

        submit.performClick();
        assertEquals(feedback.getString(R.string.xy), ShadowToast.getTextOfLatestToast());
        // assertNull shows that the return to settings is delayed, not immediate.
        assertNull(shadowOf(feedback).getNextStartedActivity());
        // Idling one second runs the delayed return to settings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SettingActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        assertTrue(feedback.isFinishing());
    }
}
