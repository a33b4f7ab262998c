/*
 * Binds one forecast article card: a sign header, the date, description and article texts, plus
 * three alternative rows for loading, failure and a locked text. The base constructor calls
 * bindViews before this constructor stores the listener, so the retry click reads the listener
 * field when tapped rather than capturing it. bindData fills every text first and then hands rank,
 * card type and whether a description exists to updateState, which sets all five rows' visibility
 * in one pass.
 */
package com.brirovia.fortune.face.feature.activity.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.forecast.ForecastCardAdapter;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ForecastArticleCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;
import com.brirovia.fortune.face.feature.utils.ResourceTables;

/**
 * Article card of a forecast tab (view type 1): the sign, the date text, the description and the
 * article texts.
 */
public class ArticleHolder extends BaseViewHolder<ForecastArticleCard> {

    /**
     * These fields carry no initializers on purpose, since bindViews fills them during the super
     * constructor and any initializer would run afterwards and reset them to null.
     */
    private ImageView signIcon;
    private TextView signName;
    private TextView dateText;
    private TextView descriptionText;
    private TextView articleText;
    private View lockedView;
    private View loadingView;
    private View failedView;
    private ForecastCardAdapter.Listener listener;

    public ArticleHolder(ViewGroup parent, ForecastCardAdapter.Listener listener) {
        super(parent, R.layout.item_forecast_article);
        this.listener = listener;
    }

    @Override
    public void bindViews(View root) {
        this.signIcon = root.findViewById(R.id.article_sign_icon);
        this.signName = root.findViewById(R.id.article_sign_name);
        this.dateText = root.findViewById(R.id.article_date);
        this.descriptionText = root.findViewById(R.id.article_description);
        this.articleText = root.findViewById(R.id.article_text);
        this.lockedView = root.findViewById(R.id.article_locked);
        this.loadingView = root.findViewById(R.id.article_loading);
        this.failedView = root.findViewById(R.id.article_failed);
        // The retry button asks the listener for a reload.
        root.findViewById(R.id.article_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener turns the retry tap into a no-op.
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    @Override
    public void bindData(ForecastArticleCard data, int position) {
        dateText.setText(data.getForecastText());
        HoroscopeEntity horoscope = data.getHoroscope();
        // With no horoscope the icon and name are left untouched, so a recycled holder keeps the
        // sign of the card it showed before.
        if (horoscope != null) {
            signIcon.setImageResource(ResourceTables.getActiveIcon(horoscope.getHoroscopeId()));
            signName.setText(horoscope.getSignName());
        }
        descriptionText.setText(data.getDescription());
        articleText.setText(data.getTitle());
        // TextUtils.isEmpty is true for both null and "", so either one hides the description row
        // even on a loaded card.
        updateState(data.getRank(), data.getCardType(), !TextUtils.isEmpty(data.getDescription()));
    }

    /**
     * rank 2 shows the loading row, rank 3 the failed row with its retry button. Any other rank
     * (1 = loaded) shows the content: the description and the text, or, for card type 5, the lock
     * message in place of the text.
     */
    private void updateState(int rank, int cardType, boolean hasDescription) {
        // Every row starts GONE, one branch turns rows on, and all five setVisibility calls always
        // run, so a recycled holder never keeps the previous card's state. Example: rank 1, card
        // type 5, description "x" gives description and locked VISIBLE, text, loading and failed
        // GONE.
        int loading = View.GONE;
        int failed = View.GONE;
        int description = View.GONE;
        int text = View.GONE;
        int locked = View.GONE;
        switch (rank) {
            case 2:
                loading = View.VISIBLE;
                break;
            case 3:
                failed = View.VISIBLE;
                break;
            default:
                description = hasDescription ? View.VISIBLE : View.GONE;
                if (cardType == 5) {
                    locked = View.VISIBLE;
                } else {
                    text = View.VISIBLE;
                }
                break;
        }
        loadingView.setVisibility(loading);
        failedView.setVisibility(failed);
        descriptionText.setVisibility(description);
        articleText.setVisibility(text);
        lockedView.setVisibility(locked);
    }
}
