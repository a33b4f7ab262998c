/*
 * Checks the two buttons on the horoscope tab's second today card: one opens
 * LoveCompatibilityActivity and finishes MainActivity, and the other opens CompatibilityActivity.
 * Each click gets a freshly built MainActivity, because the first one is finishing after its
 * click. ChosenSign.choose(1) runs before the tab is built, so the cards load for that choice.
 */
package com.brirovia.fortune.face.feature.activity.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirovia.fortune.face.feature.ChosenSign;
import com.brirovia.fortune.face.feature.ListItem;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.activity.compatibility.CompatibilityActivity;
import com.brirovia.fortune.face.feature.activity.love_compatibility.LoveCompatibilityActivity;
import com.yongdegree.face.feature.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForecastActionCardTest {

    @Test
    public void actionCardOpensLoveCompatibilityAndCompatibility() throws Exception {
        ChosenSign.choose(1);
        MainActivity main = openHoroscopeTab();
        // The test expects this button to start LoveCompatibilityActivity and finish MainActivity.
        actionCard(main).findViewById(R.id.a12).performClick();
        assertEquals(LoveCompatibilityActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // A new MainActivity is needed because the first one is finishing.
        main = openHoroscopeTab();
        actionCard(main).findViewById(R.id.a13).performClick();
        assertEquals(CompatibilityActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static MainActivity openHoroscopeTab() {
        // Start-from value 6 opens the horoscope tab; setup runs the full lifecycle, so the tab's
        // child fragments and their lists exist.
        return Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication(), 6)).setup().get();
    }

    /**
     * The today page's second card.
     */
    private static View actionCard(MainActivity main) throws Exception {
        // The first child fragment of the tab tagged tab_horoscope is read as the today page, and
        // its list item at adapter position 1 is returned.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab_horoscope");
        return ListItem.at((RecyclerView) tab.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.rj), 1);
    }
}
