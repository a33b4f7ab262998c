/*
 * Robolectric tests for the sign picker. openPicker starts MainActivity, waits until the seeded
 * horoscope table holds 12 rows, then builds the picker from the intent that R.id.v6 starts. One
 * test checks the 3-column grid of 12 signs and that tapping Leo saves sign 5. The other checks
 * that the birthday dialog preselects today and that confirming March 20 saves sign 12.
 * waitForChosenSign observes the repository's LiveData until the expected id appears, because the
 * choice is saved asynchronously.
 */
package com.brirovia.fortune.face.feature.activity.zodiacselected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirovia.fortune.face.feature.Wait;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.db.HoroscopeDatabaseHolder;
import com.brirovia.fortune.face.feature.engine.scan.HoroscopeRepository;
import com.brirovia.fortune.face.feature.entity.model.horoscope.dbconverter.UserHoroscope;
import com.brirovia.fortune.face.feature.widget.WheelView;
import com.yongdegree.face.feature.R;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZodiacSelectedActivityTest {

    @Test
    public void gridShowsTheTwelveSignsAndATapSavesTheSign() throws Exception {
        ZodiacSelectedActivity picker = openPicker();
        RecyclerView grid = picker.findViewById(R.id.iy);
        // The grid fills only after its data arrives, so the test waits for laid-out children
        // before indexing them.
        Wait.until(() -> grid.getChildCount() > 0);

        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Grid positions run from 0 while sign ids start at 1, so position 4 is Leo with id 5.
        View leo = grid.getChildAt(4);
        assertEquals("Leo", ((TextView) leo.findViewById(R.id.rl)).getText().toString());
        assertEquals("07/23 - 08/22", ((TextView) leo.findViewById(R.id.a17)).getText().toString());

        // The tap goes to the R.id.a2x view inside the cell, not to the cell itself.
        leo.findViewById(R.id.a2x).performClick();
        assertTrue(picker.isFinishing());
        assertTrue(HoroscopeRepository.getInstance().hasChosenHoroscope());
        assertEquals(5, waitForChosenSign(5));
    }

    @Test
    public void birthdayPickerPreselectsTodayAndGivesTheSignHoldingTheDate() throws Exception {
        ZodiacSelectedActivity picker = openPicker();
        RecyclerView grid = picker.findViewById(R.id.iy);
        Wait.until(() -> grid.getChildCount() > 0);
        picker.findViewById(R.id.j0).performClick();
        // The dialog is added through the fragment manager and is not found at once, so the test
        // waits for its tag.
        Wait.until(() -> picker.getSupportFragmentManager().findFragmentByTag("SelectBirthday") != null);
        DialogFragment dialog = (DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("SelectBirthday");
        WheelView month = dialog.getDialog().findViewById(R.id.qj);
        WheelView day = dialog.getDialog().findViewById(R.id.qk);

        Calendar today = Calendar.getInstance();
        // The month wheel's index uses Calendar.MONTH's zero-based months, with January at 0. The
        // day wheel holds strings, so today's day is compared as text.
        assertEquals(today.get(Calendar.MONTH), month.getSelectedIndex());
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), day.getSelectedItem());

        // March 20 is the last day of Pisces (02-19 .. 03-20)
        month.setSelection(2);
        // Month index 2 is March, and day index 19 holds "20" because the day items start at "1".
        // The wait lets the selection settle before the confirm button is clicked.
        day.setSelection(19);
        Wait.until(() -> "20".equals(day.getSelectedItem()));
        dialog.getDialog().findViewById(R.id.qh).performClick();
        Wait.until(picker::isFinishing);
        assertEquals(12, waitForChosenSign(12));
    }

    /** Starts the app, lets it seed the signs, and opens the picker the horoscope tab asks for. */
    private static ZodiacSelectedActivity openPicker() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExecutorService io = Executors.newSingleThreadExecutor();
        // Each count query runs on a worker thread, because the test thread is the main thread.
        // Future.get blocks until the count returns, and Wait.until repeats the query until
        // seeding reaches 12.
        Wait.until(() -> io.submit(() -> HoroscopeDatabaseHolder.getInstance().getDatabase().horoscopeDao().count()).get() == 12);
        io.shutdown();
        // The picker is built from the intent main starts, so it gets the same extras as in the
        // app.
        main.findViewById(R.id.v6).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ZodiacSelectedActivity.class, intent).setup().get();
    }

    private static int waitForChosenSign(int sign) throws Exception {
        LiveData<UserHoroscope> chosen = HoroscopeRepository.getInstance().getUserHoroscope();
        // The empty observeForever observer makes the LiveData active, so it delivers values with
        // no lifecycle owner. It is removed before returning so it doesn't outlive the check.
        Observer<UserHoroscope> keepActive = value -> { };
        chosen.observeForever(keepActive);
        // Both null and a different id keep the wait going, so an earlier choice can't satisfy it.
        Wait.until(() -> chosen.getValue() != null && chosen.getValue().getHoroscopeId() == sign);
        chosen.removeObserver(keepActive);
        return chosen.getValue().getHoroscopeId();
    }
}
