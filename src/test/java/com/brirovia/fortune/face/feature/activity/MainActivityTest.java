/*
 * Follows a fresh start of the main screen: the face tab shows first, the horoscope tab opens the
 * sign picker while no sign is chosen, a choice in the picker switches the main screen to the
 * horoscope tab, and later tab clicks switch without the picker. The picker is built from the
 * intent the main screen queued, in the same Robolectric process, so its choice reaches the main
 * screen that is still open.
 */
package com.brirovia.fortune.face.feature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brirovia.fortune.face.feature.Wait;
import com.brirovia.fortune.face.feature.activity.zodiacselected.ZodiacSelectedActivity;
import com.brirovia.fortune.face.feature.utils.PreferenceStore;
import com.yongdegree.face.feature.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void freshStartShowsFaceTabAndHoroscopeTabAsksForSignFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = main.findViewById(R.id.title);
        // R.string.na is the face tab's title and R.string.no the horoscope tab's, as the tab
        // clicks further down show.
        assertEquals(main.getString(R.string.na), title.getText().toString());
        // the start seeds the signs the picker lists
        Wait.until(() -> PreferenceStore.open("user_config").getBoolean("key_init_db", false));

        // no sign yet: the horoscope tab opens the sign picker and the face tab stays
        main.findViewById(R.id.v6).performClick();
        // Popping the picker intent here leaves getNextStartedActivity holding only what starts
        // later, which the final null check relies on.
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(ZodiacSelectedActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(main.getString(R.string.na), title.getText().toString());

        // choosing a sign there posts Empty, and the main screen shows the horoscope tab
        ZodiacSelectedActivity zodiac = Robolectric.buildActivity(ZodiacSelectedActivity.class, picker).setup().get();
        RecyclerView grid = zodiac.findViewById(R.id.iy);
        // The grid fills asynchronously from the seeded signs, so a click before any child is laid
        // out would find nothing.
        Wait.until(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        // The title is checked straight after the click, before any idle, while the fragment
        // checks follow an idle of the main looper so queued work such as fragment transactions
        // has run.
        assertEquals(main.getString(R.string.no), title.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab_horoscope").isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab_face").isHidden());

        // the tab bar switches between the two tabs, now without the picker
        main.findViewById(R.id.v3).performClick();
        assertEquals(main.getString(R.string.na), title.getText().toString());
        main.findViewById(R.id.v5).performClick();
        assertEquals(main.getString(R.string.no), title.getText().toString());
        // Null confirms neither tab click started the picker again once a sign was chosen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
