/*
 * Opens About from the third settings row and checks its version text, website link, update check
 * and back navigation. The update check is driven through the main looper. A click puts the
 * LoadingTextView into state 1 with a progress view visible, and idling 6 seconds covers the 2 to
 * 5 second spin. After that the state is 0, the label is restored and a toast appears. Back starts
 * SettingActivity and finishes About.
 */
package com.brirovia.fortune.face.feature.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brirovia.fortune.face.feature.widget.LoadingTextView;
import com.yongdegree.face.feature.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsVersionOpensWebsiteChecksForUpdatesAndGoesBack() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((RecyclerView) settings.findViewById(R.id.i8)).getChildAt(2).performClick();
        // getChildAt(2) is the third laid-out row; the Intent it started is replayed into a new
        // AboutActivity.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        assertEquals("Version 1.2.15", ((TextView) about.findViewById(R.id.fo)).getText().toString());

        about.findViewById(R.id.ft).performClick();
        Intent browser = shadowOf(about).getNextStartedActivity();
        // An ACTION_VIEW Intent with a web address lets whatever browser is installed handle it.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://about.example/home", browser.getDataString());

        // the check spins for 2 to 5 s, then goes idle with its toast
        LoadingTextView check = about.findViewById(R.id.fp);
        check.performClick();
        assertEquals(1, check.getState());
        assertEquals(View.VISIBLE, about.findViewById(R.id.fs).getVisibility());
        // 6 seconds is more than the longest 5-second spin, so the test passes whatever delay the
        // check picks in that range.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, check.getState());
        assertEquals("Check for updates", ((TextView) about.findViewById(R.id.fr)).getText().toString());
        assertEquals(about.getString(R.string.pd), ShadowToast.getTextOfLatestToast());

        // Only ACTION_DOWN is dispatched; the test expects that alone to start SettingActivity and
        // finish the screen.
        about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(SettingActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertTrue(about.isFinishing());
    }
}
