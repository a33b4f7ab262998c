/*
 * Robolectric tests for the ad wiring of the app's screens, backed by the com.ads.sdk classes. The
 * walk test follows main through settings, about, feedback and exit and back to main. next()
 * checks each started intent and that the source finished, and assertPlaceholder checks each
 * banner holder. The walk ends by reading the AdLogger log to confirm that every interstitial and
 * inner placement was shown. The second test shows that InterstitialAd launches at once for an
 * empty placement and launches nothing once its activity reference is cleared.
 */
package com.brirovia.fortune.face.feature.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirovia.fortune.face.feature.activity.ExitActivity;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.activity.setting.AboutActivity;
import com.brirovia.fortune.face.feature.activity.setting.FeedbackActivity;
import com.brirovia.fortune.face.feature.activity.setting.SettingActivity;
import com.yongdegree.face.feature.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShellAdsTest {

    /**
     * Walks main → settings → about → settings → feedback → settings → main → exit → main: every
     * banner holder on the way shows the stand-in's placeholder, and every interstitial is shown
     * (it was loaded) and closed before the next screen starts.
     */
    @Test
    public void bannersShowThePlaceholderAndNavigationGoesOnAfterEachInterstitial() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // AdView.load marks the ad loaded synchronously, so main's interstitial is ready right
        // after setup.
        assertTrue(main.interstitial.ad.isLoaded());
        main.findViewById(R.id.iz).performClick();

        SettingActivity settings = next(main, SettingActivity.class);
        assertPlaceholder(settings);
        ((RecyclerView) settings.findViewById(R.id.i8)).getChildAt(2).performClick();
        // Row 2 of the settings list is About, as in the settings test.
        AboutActivity about = next(settings, AboutActivity.class);
        assertPlaceholder(about);
        back(about);

        settings = next(about, SettingActivity.class);
        ((RecyclerView) settings.findViewById(R.id.i8)).getChildAt(1).performClick();
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        assertPlaceholder(feedback);
        // Feedback is closed through onBackPressed, while the other screens get a back key event,
        // so both paths are covered.
        feedback.onBackPressed();

        settings = next(feedback, SettingActivity.class);
        back(settings);
        main = next(settings, MainActivity.class);
        // Back on main leads to ExitActivity, and its cancel button returns to main.
        back(main);
        ExitActivity exit = next(main, ExitActivity.class);
        assertPlaceholder(exit);
        exit.findViewById(R.id.cancel).performClick();
        next(exit, MainActivity.class);

        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdLogger")) {
            // The network and format suffix is cut off so only the placement is compared. For
            // example, "shown: placement=settingInt network=ADMOB format=INTERSTITIAL" becomes
            // "shown: placement=settingInt".
            shown.add(item.msg.replaceAll(" network=.*", ""));
        }
        // A full-screen AdView.show reports onShown and then onClosed at once, so each
        // interstitial is logged and navigation carries on.
        for (String placement : new String[]{"mainHomeInt", "settingInt", "aboutInt", "feedbackInt", "exitInt",
                "settingInner", "aboutInner", "feedbackInner", "exitInner"}) {
            // The placement is the failure message, so a missing one is named.
            assertTrue(placement, shown.contains("shown: placement=" + placement));
        }
    }

    @Test
    public void anEmptyPlacementNavigatesAtOnceAndAGoneActivityNowhere() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // With an empty placement, the launch happens right away and the intent is recorded at
        // once.
        new InterstitialAd(about, "").showThenLaunchClass(SettingActivity.class, false);
        assertEquals(SettingActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        InterstitialAd ad = new InterstitialAd(about, "settingInt");
        ad.activityRef.clear();   // what the collection of the activity does
        ad.showThenLaunchIntent(new Intent(about, SettingActivity.class), false);
        ad.showThenLaunchClass(SettingActivity.class, false);
        // getNextStartedActivity removes what it returns, so the start checked above is gone. A
        // null here means neither call after the clear started anything.
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    /**
     * Takes the oldest recorded start of the source, checks its target class and that the source
     * is finishing, then builds and sets up the target from that intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void back(Activity activity) {
        // Only the ACTION_DOWN back event is sent, so the activity's key handling is exercised
        // rather than a direct onBackPressed call.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void assertPlaceholder(Activity activity) {
        // AdView.show clears the holder before adding its "Ad" TextView, so child 0 is the
        // placeholder.
        ViewGroup holder = activity.findViewById(R.id.banner_holder);
        assertEquals("Ad", ((TextView) holder.getChildAt(0)).getText().toString());
    }
}
