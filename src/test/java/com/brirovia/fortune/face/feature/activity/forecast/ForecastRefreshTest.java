/*
 * Checks that today's forecast card recovers after a failed load. With the stub servers stopped,
 * the card shows its failed state and hides its text. After StubServers.start(), clicking its
 * refresh control must load text for the chosen sign. The helpers read the item at adapter
 * position 0 and treat a list with no bound holder as not shown yet. tearDown stops the servers
 * after the test.
 */
package com.brirovia.fortune.face.feature.activity.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirovia.fortune.face.feature.ChosenSign;
import com.brirovia.fortune.face.feature.Wait;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.yongdegree.face.feature.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.servers.StubServers;

@RunWith(RobolectricTestRunner.class)
public class ForecastRefreshTest {

    @After
    public void tearDown() {
        // Stops the servers the test restarted, so they are not left running for the next test.
        StubServers.stop();
    }

    @Test
    public void retryOnTheFailedTodayCardLoadsItOnceTheServerAnswers() throws Exception {
        // the server is down: today's card ends in its failed state, with the retry button
        StubServers.stop();
        ChosenSign.choose(8);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication(), 6)).setup().get();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab_horoscope");
        final RecyclerView list = tab.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.rj);
        // The failure arrives after the request returns, so the test polls until position 0 is
        // bound and its failed view is visible.
        Wait.until(() -> shown(list, R.id.article_failed));
        assertEquals(View.GONE, article(list).findViewById(R.id.article_text).getVisibility());

        // The servers are started before the click so that the retried request gets an answer.
        StubServers.start();
        article(list).findViewById(R.id.article_refresh).performClick();
        // Checks both visibility and non-empty text, because the text view could be visible before
        // its text is set.
        Wait.until(() -> shown(list, R.id.article_text) && text(R.id.article_text, list).length() > 0);
        assertEquals(View.GONE, article(list).findViewById(R.id.article_failed).getVisibility());
        // The test expects choice 8 to show Scorpio's text.
        assertTrue(text(R.id.article_text, list).startsWith("Scorpio, "));
    }

    private static View article(RecyclerView list) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // Returns null while position 0 has no bound holder; shown() reads that as not yet.
        return holder == null ? null : holder.itemView;
    }

    private static boolean shown(RecyclerView list, int id) {
        return article(list) != null && article(list).findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(int id, RecyclerView list) {
        return ((TextView) article(list).findViewById(id)).getText().toString();
    }
}
