/*
 * Walks the love compatibility flow. Picking two signs in the grid enables submit, and submit
 * starts the result screen with request code 123. The result screen, built from that Intent, must
 * show both names and the server's text and offer compare-again and home. A second test checks
 * that recreation leaves one LoveCompatibilityFragment. A third writes an ArticleCard and a
 * CompatibilityInfoCard into one Parcel and reads them back in the same order.
 */
package com.brirovia.fortune.face.feature.activity.love_compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirovia.fortune.face.feature.Fragments;
import com.brirovia.fortune.face.feature.StandInServers;
import com.brirovia.fortune.face.feature.ChosenSign;
import com.brirovia.fortune.face.feature.ListItem;
import com.brirovia.fortune.face.feature.Wait;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ArticleCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CompatibilityInfoCard;
import com.yongdegree.face.feature.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoveCompatibilityActivityTest {

    @Rule
    public final StandInServers servers = new StandInServers();

    @Test
    public void resultShowsBothNamesAndTheServersTextThenHomeAndCompareAgain() throws Exception {
        ChosenSign.seed();
        LoveCompatibilityActivity picker = Robolectric.buildActivity(LoveCompatibilityActivity.class).setup().get();
        View submit = picker.findViewById(R.id.qf);
        RecyclerView grid = picker.findViewById(R.id.qe);
        ListItem.at(grid, 2).performClick();   // Gemini
        // One sign is not enough; submit stays disabled until a second one is picked.
        assertFalse(submit.isEnabled());
        ListItem.at(grid, 6).performClick();   // Libra
        assertTrue(submit.isEnabled());
        submit.performClick();

        final ShadowActivity shadow = shadowOf(picker);
        final ShadowActivity.IntentForResult[] started = {null};
        // The start can come after the click returns, so the poll stores the first Intent it sees
        // in the array for use after the wait.
        Wait.until(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null);
        assertEquals(123, started[0].requestCode);
        Intent result = started[0].intent;

        LoveCompResultActivity screen = Robolectric.buildActivity(LoveCompResultActivity.class, result).setup().get();
        RecyclerView list = screen.findViewById(R.id.ga);
        View card = ListItem.at(list, 0);
        assertEquals("Gemini & Libra", text(card, R.id.a1h));
        assertTrue(text(card, R.id.yd).startsWith("In love, Gemini (air) and Libra (air) "));

        ListItem.at(list, 1).findViewById(R.id.y9).performClick();   // compare again
        assertEquals(LoveCompatibilityActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Compare again must start the picker and finish the result screen.
        assertTrue(screen.isFinishing());

        // A second result screen is built from the same Intent, because the first one is
        // finishing.
        screen = Robolectric.buildActivity(LoveCompResultActivity.class, result).setup().get();
        ListItem.at((RecyclerView) screen.findViewById(R.id.ga), 1).findViewById(R.id.y8).performClick();   // home
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home opens MainActivity with key_start_from 3, unlike the 6 used to open the horoscope
        // tab in the forecast tests.
        assertEquals(3, home.getIntExtra("key_start_from", -1));
    }

    @Test
    public void recreatedScreenKeepsOnePicker() throws Exception {
        ChosenSign.seed();
        ActivityController<LoveCompatibilityActivity> controller =
                Robolectric.buildActivity(LoveCompatibilityActivity.class).setup();
        // recreate restores saved fragments; if the screen also added a fresh picker on create,
        // the count would be 2.
        controller.recreate();
        assertEquals(1, Fragments.count(controller.get(), fragment -> fragment instanceof LoveCompatibilityFragment));
    }

    /** The result's cards travel to the result screen in its Intent, so they are parcelled. */
    @Test
    public void cardsKeepTheirCategoryAndTextsThroughAParcel() {
        ArticleCard article = new ArticleCard();
        article.setCategory(11);
        CompatibilityInfoCard info = new CompatibilityInfoCard();
        info.setFirstSignTitle("The Twins");
        info.setSecondSignTitle("The Scales");
        info.setHeadline("In love, Gemini and Libra");
        info.setCategory(14);
        // Both cards go into one Parcel, so the CREATOR reads below must follow the order of the
        // writes.
        Parcel parcel = Parcel.obtain();
        article.writeToParcel(parcel, 0);
        info.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is reset to 0 before reading.
        parcel.setDataPosition(0);

        // The category passed to setCategory is expected back from getViewType: 11 in gives 11
        // out.
        assertEquals(11, ArticleCard.CREATOR.createFromParcel(parcel).getViewType());
        CompatibilityInfoCard restored = CompatibilityInfoCard.CREATOR.createFromParcel(parcel);
        assertEquals("The Twins", restored.getFirstSignTitle());
        assertEquals("The Scales", restored.getSecondSignTitle());
        assertEquals("In love, Gemini and Libra", restored.getHeadline());
        assertEquals(14, restored.getViewType());
        // Returns the Parcel taken with obtain() to the pool.
        parcel.recycle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
