/*
 * Drives the compatibility screen with StubServers running through the StandInServers rule: two
 * picks enable submit, submitting shows a report fragment whose first item describes the pair, and
 * the report's second item holds buttons that go back to the picker or home. A second test
 * recreates the screen and counts its CompatibilityFragment instances. Both seed the twelve signs
 * first with ChosenSign.seed, since the picker grid lists them in id order.
 */
package com.brirovia.fortune.face.feature.activity.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirovia.fortune.face.feature.Fragments;
import com.brirovia.fortune.face.feature.StandInServers;
import com.brirovia.fortune.face.feature.ChosenSign;
import com.brirovia.fortune.face.feature.ListItem;
import com.brirovia.fortune.face.feature.Wait;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.yongdegree.face.feature.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CompatibilityActivityTest {

    /**
     * The rule starts StubServers before each test and stops them after, so the submit is
     * answered.
     */
    @Rule
    public final StandInServers servers = new StandInServers();

    @Test
    public void reportShowsThePairsResultThenBackAndHome() throws Exception {
        ChosenSign.seed();
        CompatibilityActivity activity = Robolectric.buildActivity(CompatibilityActivity.class).setup().get();
        View submit = activity.findViewById(R.id.qf);
        RecyclerView grid = activity.findViewById(R.id.qe);

        // Submit stays disabled until both sides have a pick; one pick is not enough.
        assertFalse(submit.isEnabled());
        ListItem.at(grid, 0).performClick();   // Aries, for the first side
        assertFalse(submit.isEnabled());
        ListItem.at(grid, 4).performClick();   // Leo, for the second
        assertTrue(submit.isEnabled());
        submit.performClick();

        // report() waits until the report fragment is visible before handing back its list;
        // position 0 is the pair's card.
        View pair = ListItem.at(report(activity), 0);
        assertEquals("Aries", text(pair, R.id.compat_first_name));
        assertEquals("Leo", text(pair, R.id.compat_second_name));
        assertEquals("Match level: 5", text(pair, R.id.compat_level));
        assertTrue(text(pair, R.id.compat_text).contains("Aries (fire) and Leo (fire)"));

        // "try again" (back) brings the picker again, its view rebuilt with no picks; a new pair's
        // report has "home"
        ListItem.at(report(activity), 1).findViewById(R.id.y9).performClick();
        // After back the picker's view is rebuilt, so the wait looks qf up afresh each time, and
        // submit and grid are fetched again rather than reusing the stale views.
        Wait.until(() -> activity.findViewById(R.id.qf) != null && activity.findViewById(R.id.qf).isShown());
        submit = activity.findViewById(R.id.qf);
        grid = activity.findViewById(R.id.qe);
        assertFalse(submit.isEnabled());
        // With signs in id order (0 Aries, 4 Leo), positions 3 and 11 give Cancer and Pisces.
        ListItem.at(grid, 3).performClick();
        ListItem.at(grid, 11).performClick();
        submit.performClick();
        pair = ListItem.at(report(activity), 0);
        assertEquals("Cancer", text(pair, R.id.compat_first_name));
        assertEquals("Pisces", text(pair, R.id.compat_second_name));
        ListItem.at(report(activity), 1).findViewById(R.id.y8).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home passes code 6 to MainActivity in the key_start_from extra; the default of -1 makes
        // a missing extra fail the check.
        assertEquals(6, home.getIntExtra("key_start_from", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedScreenKeepsOnePicker() throws Exception {
        ChosenSign.seed();
        ActivityController<CompatibilityActivity> controller =
                Robolectric.buildActivity(CompatibilityActivity.class).setup();
        controller.recreate();
        // Recreation restores the fragment manager's fragments, so a count of 1 shows the activity
        // does not add a second picker over the restored one.
        assertEquals(1, Fragments.count(controller.get(), fragment -> fragment instanceof CompatibilityFragment));
    }

    private static RecyclerView report(CompatibilityActivity activity) throws Exception {
        // reportFragment may be null, or not yet visible, while the submit's result is still on
        // its way, hence the wait.
        Wait.until(() -> reportFragment(activity) != null && reportFragment(activity).isVisible());
        return reportFragment(activity).getView().findViewById(R.id.qb);
    }

    private static Fragment reportFragment(CompatibilityActivity activity) {
        // Returns the first CompatibilityReportFragment found among the added fragments, or null
        // when none has been added.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CompatibilityReportFragment) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * The view with this id must exist and be a TextView, or this throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
