/*
 * Stops StubServers first, then submits a pair on CompatibilityActivity and on
 * LoveCompatibilityActivity and expects the same error toast from each, with the picker grid still
 * shown; the forecast's failed state lives elsewhere.
 */
package com.brirovia.fortune.face.feature.activity.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.brirovia.fortune.face.feature.ChosenSign;
import com.brirovia.fortune.face.feature.ListItem;
import com.brirovia.fortune.face.feature.Wait;
import com.brirovia.fortune.face.feature.activity.love_compatibility.LoveCompatibilityActivity;
import com.yongdegree.face.feature.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.servers.StubServers;

/**
 * With the stand-in server stopped, both pickers show the error toast and stay open. (The forecast
 * card's failed state: ForecastRefreshTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class ServerErrorTest {

    @Test
    public void bothPickersShowTheErrorToastWhenTheServerIsDown() throws Exception {
        // Stopping before the screens are built makes both submits fail, whatever an earlier start
        // left running.
        StubServers.stop();
        ChosenSign.seed();
        String error = submitPair(Robolectric.buildActivity(CompatibilityActivity.class).setup().get());
        assertEquals("Something went wrong, please try again", error);

        // Clearing the first toast keeps the second wait from passing on the old one.
        ShadowToast.reset();
        LoveCompatibilityActivity love = Robolectric.buildActivity(LoveCompatibilityActivity.class).setup().get();
        assertEquals("Something went wrong, please try again", submitPair(love));
        // Null shows the failed submit moved on to no other screen.
        assertNull(shadowOf(love).getNextStartedActivity());
    }

    /**
     * Picks two signs, submits, and returns the toast's text once one shows.
     */
    private static String submitPair(Activity picker) throws Exception {
        // Both pickers use the ids qe and qf, so one helper serves both activities.
        RecyclerView grid = picker.findViewById(R.id.qe);
        ListItem.at(grid, 0).performClick();
        ListItem.at(grid, 1).performClick();
        picker.findViewById(R.id.qf).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The grid is looked up again; isShown being true means the picker stayed on screen after
        // the error.
        assertTrue(picker.findViewById(R.id.qe).isShown());
        return ShadowToast.getTextOfLatestToast();
    }
}
