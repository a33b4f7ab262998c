/*
 * Checks the back path out of the quiz. Back from FaceQuestionActivity, opened with the intent
 * that R.id.r2 produced, must start FaceReadActivity and finish. Back from FaceReadActivity must
 * start MainActivity with key_start_from 3 and also finish.
 */
package com.brirovia.fortune.face.feature.activity.face.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceQuizBackTest {

    @Test
    public void backFromTheQuestionsGoesToTheTestChoiceAndFromThereToTheMainScreen() {
        FaceReadActivity read = Robolectric.buildActivity(FaceReadActivity.class).setup().get();
        read.findViewById(R.id.r2).performClick();
        Intent question = shadowOf(read).getNextStartedActivity();

        FaceQuestionActivity quiz = Robolectric.buildActivity(FaceQuestionActivity.class, question).setup().get();
        // onBackPressed is called directly. The started intent and isFinishing are the only
        // effects checked.
        quiz.onBackPressed();
        assertEquals(FaceReadActivity.class.getName(),
                shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
        assertTrue(quiz.isFinishing());

        // Robolectric does not launch started activities, so a new FaceReadActivity is built to
        // check its own back behaviour.
        FaceReadActivity again = Robolectric.buildActivity(FaceReadActivity.class).setup().get();
        again.onBackPressed();
        Intent main = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("key_start_from", -1));
        assertTrue(again.isFinishing());
    }
}
