/*
 * Shows a rating card. The title shows the average score, and the card's sort order picks between
 * a polygon rating view and a panel with a left button and refresh controls. bindViews must run
 * before bindData, because updateActions returns early while ratingView is still null. Taps on the
 * spinner and the refresh button both ask the listener to refresh.
 */
package com.brirovia.fortune.face.feature.activity.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.forecast.ForecastCardAdapter;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeRating;
import com.brirovia.fortune.face.feature.widget.PolygonRatingView;

public class RatingCardHolder extends BaseViewHolder<HoroscopeRating> {

    private PolygonRatingView ratingView;
    private TextView title;
    private ForecastCardAdapter.Listener listener;

    public RatingCardHolder(ViewGroup parent, ForecastCardAdapter.Listener listener) {
        super(parent, R.layout.item_ratingcard);
        this.listener = listener;
    }

    /**
     * Sets which parts of the card are visible, by action. With 1 the rating view shows and the
     * left button hides. With 2 the left button and the right text show, while the rating view,
     * the spinner and the refresh button hide. With 3 the left button, the spinner and the refresh
     * button show, and the right text becomes INVISIBLE so it keeps its space. Any other value
     * leaves visibility as it was and only resets the listeners.
     */
    private void updateActions(int action) {

        final View leftButton = itemView.findViewById(R.id.k3);
        final View rightText = itemView.findViewById(R.id.h8);
        final View spinner = itemView.findViewById(R.id.k4);
        final View refreshButton = itemView.findViewById(R.id.k5);
        // The method stops early if the layout has no k3 view, or if bindViews has not yet set
        // ratingView.
        if (leftButton == null) return;
        if (this.ratingView == null) return;

        // A new listener object is attached on every bind, and it replaces the one set before.
        final RatingActionListener ratingActionListener = new RatingActionListener();
        spinner.setOnClickListener(ratingActionListener);
        refreshButton.setOnClickListener(ratingActionListener);
        switch (action) {
            case 1: {
                leftButton.setVisibility(View.GONE);
                this.ratingView.setVisibility(View.VISIBLE);
            }
            break;
            case 2: {
                leftButton.setVisibility(View.VISIBLE);

                this.ratingView.setVisibility(View.GONE);
                rightText.setVisibility(View.VISIBLE);

                spinner.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
            }
            break;
            case 3: {
                leftButton.setVisibility(View.VISIBLE);

                this.ratingView.setVisibility(View.GONE);
                rightText.setVisibility(View.INVISIBLE);

                spinner.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
            }
            break;
        }
    }


    @Override
    public void bindViews(View root) {
        this.ratingView = root.findViewById(R.id.a2h);
        this.title = root.findViewById(R.id.gb);
    }

    @Override
    public void bindData(HoroscopeRating data, int position) {
        updateActions(data.getSortOrder());
        String text = title.getContext().getResources().getString(R.string.z6);
        // For a score of 4.5 the title becomes the z6 string, then three non-breaking spaces, then
        // "4.5" in a larger font and a fixed colour. Html.fromHtml turns this markup into styled
        // text.
        text = text + "&nbsp;&nbsp;&nbsp;<font color='#5C6282'><big>"+data.getAverageScore()+"</big></font>";
        title.setText(Html.fromHtml(text));
        this.ratingView.setData(data);
    }

    class RatingActionListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With no listener, taps on the spinner and the refresh button do nothing.
            if(listener != null){
                listener.onRefresh();
            }
        }
    }
}
