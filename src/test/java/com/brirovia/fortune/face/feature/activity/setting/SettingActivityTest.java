/*
 * Robolectric tests for the settings screen. The first test opens settings from the main screen's
 * R.id.iz control and checks its three-row list: a header, then Feedback, then About. It then
 * checks that each row starts its screen and that the title's back control returns to
 * MainActivity. SettingActivity is rebuilt from the same captured intent before each click,
 * because a click can finish it. The second test binds one row holder twice and checks that the
 * second item's icon is visible.
 */
package com.brirovia.fortune.face.feature.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.activity.adapter.MenuSubItemHolder;
import com.brirovia.fortune.face.feature.entity.model.ListItem;
import com.yongdegree.face.feature.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void listShowsHeaderAboutAndFeedbackEachOpeningItsScreenAndBackGoesHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iz).performClick();
        Intent toSettings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), toSettings.getComponent().getClassName());

        // Building settings from the intent main actually started keeps any extras main put on it.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
        RecyclerView list = settings.findViewById(R.id.i8);
        // Row 0 is the header and keeps its text under R.id.a1b, while the item rows use R.id.gb.
        assertEquals("General", text(list, 0, R.id.a1b));
        assertEquals("Feedback", text(list, 1, R.id.gb));
        assertEquals("About", text(list, 2, R.id.gb));

        // Opening About also finishes settings, as the next lines assert, so a fresh instance is
        // built before the Feedback click.
        list.getChildAt(2).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());

        settings = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
        list = settings.findViewById(R.id.i8);
        list.getChildAt(1).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // the title's back button returns to a fresh main screen
        settings = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
        settings.findViewById(R.id.w9).performClick();
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check rather than pass unnoticed.
        assertEquals(3, home.getIntExtra("key_start_from", -1));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void reboundRowShowsTheNewItemsIcon() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The holder is created against the list but never attached, so bindData is the only thing
        // shaping its views.
        MenuSubItemHolder row = new MenuSubItemHolder((RecyclerView) settings.findViewById(R.id.i8));
        // Binding an iconless item first leaves the holder in the state a recycled row would
        // carry, so the check below shows that the later bind resets the icon view.
        row.bindData(new ListItem(0, "Feedback", 2), 1);                      // no icon
        row.bindData(new ListItem(R.drawable.shell_badge, "About", 2), 2);    // an icon
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.vm).getVisibility());
    }

    /**
     * getChildAt indexes laid-out children, so a row number works here only because all three rows
     * are on screen.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
