package com.brirovia.fortune.face.feature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirovia.fortune.face.feature.Fragments;
import com.brirovia.fortune.face.feature.ChosenSign;
import com.brirovia.fortune.face.feature.activity.zodiacselected.ZodiacSelectedActivity;
import com.yongdegree.face.feature.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Leaving and recreating the main screen. In a class of its own: the app's static repository
 * keeps what these starts seed, which MainActivityTest's fresh start would then find.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityReturnTest {

    @Test
    public void recreatedScreenSwitchesItsRestoredTabs() throws Exception {
        ChosenSign.choose(5);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.v5).performClick();   // horoscope tab
        controller.recreate();
        MainActivity main = controller.get();
        main.findViewById(R.id.v3).performClick();                // back to the face tab
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Fragments.count(main, fragment -> "tab_face".equals(fragment.getTag())));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab_face").isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab_horoscope").isHidden());
    }

    @Test
    public void launchCodeIsAppliedOnceNotOnEveryReturnOrRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication(), 6)).setup();
        MainActivity main = controller.get();
        // no sign yet: code 6 asks for one, once
        assertEquals(ZodiacSelectedActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().restart().resume();   // leave the app and come back
        assertNull(shadowOf(main).getNextStartedActivity());
        controller.recreate();                          // rotation
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
