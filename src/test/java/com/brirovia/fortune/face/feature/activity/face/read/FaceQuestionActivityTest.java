/*
 * Robolectric tests of the face-reading quiz. Each test builds FaceReadActivity, clicks one of its
 * test buttons, and builds FaceQuestionActivity from the intent that click recorded, so the quiz
 * gets exactly the extras the choice screen sends. The tests then click rows in RecyclerViews and
 * idle the main looper to move through the pager, and check the page index, the shown texts, the
 * result image and the activities the result buttons start. The eye test (R.id.r1) passes through
 * three pages. The whole-face test (R.id.r4) has two pages and ends at MainActivity.
 */
package com.brirovia.fortune.face.feature.activity.face.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.brirovia.fortune.face.feature.activity.setting.FeedbackActivity;
import com.brirovia.fortune.face.feature.utils.BitmapUtils;
import com.brirovia.fortune.face.feature.widget.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FaceQuestionActivityTest {

    /**
     * Picks a test on FaceReadActivity and starts FaceQuestionActivity from the intent it sent.
     */
    private FaceQuestionActivity chooseTest(int buttonId) {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist before the button is clicked.
        FaceReadActivity read = Robolectric.buildActivity(FaceReadActivity.class).setup().get();
        read.findViewById(buttonId).performClick();
        // The intent comes from the shadow instead of being built by hand, so the extras that pick
        // the test are the ones FaceReadActivity itself puts in.
        Intent next = shadowOf(read).getNextStartedActivity();
        FaceQuestionActivity quiz = Robolectric.buildActivity(FaceQuestionActivity.class, next).setup().get();
        // Idling runs work left queued on the main looper, so callers read the views in their
        // settled state.
        ShadowLooper.idleMainLooper();
        return quiz;
    }

    /**
     * getChildAt indexes the attached child views, which match adapter positions only while the
     * list is unscrolled; idling afterwards lets the click's effects, such as a pager move, take
     * place.
     */
    private void clickRow(FaceQuestionActivity quiz, int listId, int position) {
        ((RecyclerView) quiz.findViewById(listId)).getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String text(FaceQuestionActivity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    private Class<?> next(FaceQuestionActivity quiz) throws ClassNotFoundException {
        // Turns the component's class name back into a Class for assertEquals.
        // getNextStartedActivity consumes the intent, so repeated calls read the started intents
        // in order.
        return Class.forName(shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eyeTestShowsTheAnsweredOptionsReadingAndItsButtonsLead() throws Exception {
        FaceQuestionActivity quiz = chooseTest(R.id.r1);
        NoScrollViewPager pager = quiz.findViewById(R.id.face_question_pager);
        assertEquals(3, pager.getAdapter().getCount());

        // Round eyes, the second eye type.
        clickRow(quiz, R.id.ri, 1);
        // Picking a type moves the pager from page 0 to page 1, the question page, which offers
        // four options.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Which of these looks most like your eyes?", text(quiz, R.id.face_question_text));
        assertEquals(4, ((RecyclerView) quiz.findViewById(R.id.face_question_options)).getAdapter().getItemCount());

        // The answer, Upturned eyes (fourth option), not the option at the type's position.
        clickRow(quiz, R.id.face_question_options, 3);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Upturned eyes", text(quiz, R.id.gb));
        assertEquals("Upturned eyes suggest optimism and charm; you bring energy and laughter wherever you go.",
                text(quiz, R.id.yd));
        Bitmap shown = ((BitmapDrawable) ((ImageView) quiz.findViewById(R.id.a0i)).getDrawable()).getBitmap();
        // sameAs compares pixels. The shown image must equal quiz/eye_4.png from the assets and
        // must differ from eye_2.png, the picture at the earlier type row's place.
        assertTrue(shown.sameAs(BitmapUtils.loadAssetBitmap("quiz/eye_4.png")));
        assertFalse(shown.sameAs(BitmapUtils.loadAssetBitmap("quiz/eye_2.png")));
        assertEquals("Try another test", text(quiz, R.id.qs));

        // Each click records one intent and next() consumes it, so R.id.sn is checked against
        // FeedbackActivity first and R.id.qs against FaceReadActivity second.
        quiz.findViewById(R.id.sn).performClick();
        assertEquals(FeedbackActivity.class, next(quiz));
        quiz.findViewById(R.id.qs).performClick();
        assertEquals(FaceReadActivity.class, next(quiz));
    }

    @Test
    public void wholeFaceTestSkipsTheTypePageAndEndsAtTheMainScreen() throws Exception {
        // This quiz has no type page, so page 0 already shows the question text.
        FaceQuestionActivity quiz = chooseTest(R.id.r4);
        NoScrollViewPager pager = quiz.findViewById(R.id.face_question_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Look at your whole face in the mirror. Ready for your overall reading?",
                text(quiz, R.id.face_question_text));

        clickRow(quiz, R.id.face_question_options, 0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Overall face", text(quiz, R.id.gb));
        assertEquals("Done", text(quiz, R.id.qs));

        // Here the result button leads to MainActivity instead of FaceReadActivity. The default of
        // -1 in getIntExtra makes a missing key_start_from fail the check against 3.
        quiz.findViewById(R.id.qs).performClick();
        Intent main = shadowOf(quiz).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("key_start_from", -1));
    }
}
