/*
 * Runs the exit flow under Robolectric: the back key on the main screen starts ExitActivity and
 * finishes the main screen, the exit screen holds a banner view, its cancel button starts
 * MainActivity again, and its exit button only finishes.
 */
package com.brirovia.fortune.face.feature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yongdegree.face.feature.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Test
    public void backOnMainOpensExitWhereCancelReturnsAndExitCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Robolectric does not launch the next activity itself; getNextStartedActivity hands back
        // the queued intent, and the exit screen is built from it.
        Intent toExit = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), toExit.getComponent().getClassName());
        assertTrue(main.isFinishing());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, toExit).setup().get();
        ViewGroup banner = exit.findViewById(R.id.banner_holder);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());

        exit.findViewById(R.id.cancel).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());

        // The first exit screen is already finishing after cancel, so the exit button is tried on
        // a second one built from the same intent.
        exit = Robolectric.buildActivity(ExitActivity.class, toExit).setup().get();
        exit.findViewById(R.id.exit).performClick();
        assertTrue(exit.isFinishing());
        // Null shows the exit button started nothing, so the app goes no further than finishing
        // this screen.
        assertEquals(null, shadowOf(exit).getNextStartedActivity());
    }
}
