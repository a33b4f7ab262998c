/*
 * Checks the horoscope tab's five forecast pages for ChosenSign.choose(5), with the StandInServers
 * rule answering requests. The today and tomorrow articles must show the formatted date and text
 * that begins with the sign and ISO date. The week, month and year pages show the server's
 * description, with the article locked and its text hidden. card() clicks a page title and polls
 * until listOf finds that page's ForecastFragment and the wanted item is bound; for position 0 the
 * article must also be loaded. It then returns the item view.
 */
package com.brirovia.fortune.face.feature.activity.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirovia.fortune.face.feature.StandInServers;
import com.brirovia.fortune.face.feature.ChosenSign;
import com.brirovia.fortune.face.feature.Wait;
import com.brirovia.fortune.face.feature.activity.MainActivity;
import com.yongdegree.face.feature.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForecastPagerFragmentTest {

    @Rule
    public final StandInServers servers = new StandInServers();

    @Test
    public void fivePagesShowTheChosenSignsForecasts() throws Exception {
        ChosenSign.choose(5);
        // key_start_from 6 opens the horoscope tab (as the compatibility screens' home does)
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication(), 6)).setup().get();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab_horoscope");
        // Its children are the page titles in page order; card() clicks the child at the page
        // index.
        ViewGroup titles = tab.getView().findViewById(R.id.h3);

        // Calendar.add rolls over month and year, so tomorrow is right on a month's last day: 31
        // January plus one gives 1 February.
        Calendar day = Calendar.getInstance();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat shown = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        // The ISO form is expected inside the article text, and the MMM d, yyyy form in the date
        // field.
        String today = iso.format(day.getTime());
        String todayShown = shown.format(day.getTime());
        String month = new SimpleDateFormat("MMMM yyyy", Locale.US).format(day.getTime());
        String year = new SimpleDateFormat("yyyy", Locale.US).format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = iso.format(day.getTime());
        String tomorrowShown = shown.format(day.getTime());

        // today: article, action card, rating card (slot 3) with the chart
        View article = card(tab, titles, 0, 0);
        assertEquals("Leo", text(article, R.id.article_sign_name));
        assertEquals(todayShown, text(article, R.id.article_date));
        assertTrue(text(article, R.id.article_text).startsWith("Leo, " + today + ": "));
        assertEquals(View.GONE, article.findViewById(R.id.article_locked).getVisibility());
        assertEquals(View.VISIBLE, card(tab, titles, 0, 1).findViewById(R.id.a12).getVisibility());
        View rating = card(tab, titles, 0, 3);
        assertEquals(View.VISIBLE, rating.findViewById(R.id.a2h).getVisibility());
        assertTrue(text(rating, R.id.gb).startsWith("Today's rating"));

        article = card(tab, titles, 1, 0);
        assertEquals(tomorrowShown, text(article, R.id.article_date));
        assertTrue(text(article, R.id.article_text).startsWith("Leo, " + tomorrow + ": "));
        assertEquals(View.VISIBLE, article.findViewById(R.id.article_text).getVisibility());

        // week, month and year: the server's card, locked (card type 5) for a non-subscriber
        String[] dates = {"\\w{3} \\d+, \\d{4} - \\w{3} \\d+, \\d{4}", Pattern.quote(month), year};
        // Pages 2 to 4 use dates[page - 2]: the week's two MMM d, yyyy dates joined by " - ", then
        // the quoted month name, then the bare year; Pattern.quote keeps the month string literal.
        for (int page = 2; page < 5; page++) {
            article = card(tab, titles, page, 0);
            assertTrue(text(article, R.id.article_date).matches(dates[page - 2]));
            assertTrue(text(article, R.id.article_description).startsWith("Leo, a fire sign, "));
            assertEquals(View.VISIBLE, article.findViewById(R.id.article_locked).getVisibility());
            assertEquals(View.GONE, article.findViewById(R.id.article_text).getVisibility());
        }
    }

    /**
     * Clicks the page's title and returns the item view at position, for position 0 once the
     * server's article card is shown.
     */
    private static View card(Fragment tab, ViewGroup titles, int page, final int position) throws Exception {
        // The page's fragment may have no view yet right after the click, so the lookup runs
        // inside the poll.
        titles.getChildAt(page).performClick();
        // A one-element array lets the lambda hand the list it found back to this method.
        final RecyclerView[] shown = {null};
        Wait.until(() -> {
            shown[0] = listOf(tab, page);
            if (shown[0] == null) {
                return false;
            }
            // the list is short on this screen: scroll the card into view, as a user would
            shown[0].scrollToPosition(position);
            RecyclerView.ViewHolder holder = shown[0].findViewHolderForAdapterPosition(position);
            // Only position 0 waits for the server's article to load; any other card counts as
            // ready once it is bound.
            return holder != null && (position != 0 || isLoaded(holder.itemView));
        });
        // Looked up again after the poll, because a ViewHolder can be rebound; this returns
        // whichever holder is bound now.
        return shown[0].findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean isLoaded(View article) {
        // Loaded means the loading and failed views are both gone and the sign name and
        // description have text.
        return article.findViewById(R.id.article_loading).getVisibility() == View.GONE
                && article.findViewById(R.id.article_failed).getVisibility() == View.GONE
                && text(article, R.id.article_sign_name).length() > 0
                && text(article, R.id.article_description).length() > 0;
    }

    /**
     * The list of the page's ForecastFragment (type = page + 1).
     */
    private static RecyclerView listOf(Fragment tab, int page) {
        // The pager can hold several pages' fragments at once; page index p matches the argument
        // type p + 1, so page 2 is type 3.
        for (Fragment forecast : tab.getChildFragmentManager().getFragments()) {
            if (forecast.getArguments().getInt("type") == page + 1 && forecast.getView() != null) {
                return forecast.getView().findViewById(R.id.rj);
            }
        }
        // null makes the poll try again on its next pass.
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
