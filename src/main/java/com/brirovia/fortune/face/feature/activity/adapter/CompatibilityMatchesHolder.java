/*
 * Shows one compatibility detail card. bindViews looks up the seven text views once, from the base
 * constructor, and bindData copies the card's title, its four scores, its summary and its advice
 * into them on every bind, so no lookup happens per item.
 */
package com.brirovia.fortune.face.feature.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeDetailCard;

/**
 * Detail card of the compatibility report (view type 68): title, four scores, summary and advice.
 */
public class CompatibilityMatchesHolder extends BaseViewHolder<HoroscopeDetailCard> {

    private TextView titleText;
    private TextView loveScore;
    private TextView moneyScore;
    private TextView healthScore;
    private TextView careerScore;
    private TextView summaryText;
    private TextView adviceText;

    public CompatibilityMatchesHolder(ViewGroup parent) {
        super(parent, R.layout.item_compatibility_detail);
    }

    @Override
    public void bindViews(View root) {
        this.titleText = root.findViewById(R.id.detail_title);
        this.loveScore = root.findViewById(R.id.detail_love_score);
        this.moneyScore = root.findViewById(R.id.detail_money_score);
        this.healthScore = root.findViewById(R.id.detail_health_score);
        this.careerScore = root.findViewById(R.id.detail_career_score);
        this.summaryText = root.findViewById(R.id.detail_summary);
        this.adviceText = root.findViewById(R.id.detail_advice);
    }

    @Override
    public void bindData(HoroscopeDetailCard data, int position) {
        titleText.setText(data.getTitleText());
        // String.valueOf gives the score's decimal text, e.g. 85 becomes "85"; a bare int passed
        // to TextView.setText would be read as a string resource id.
        loveScore.setText(String.valueOf(data.getLoveScore()));
        moneyScore.setText(String.valueOf(data.getMoneyScore()));
        healthScore.setText(String.valueOf(data.getHealthScore()));
        careerScore.setText(String.valueOf(data.getCareerScore()));
        summaryText.setText(data.getSummaryText());
        adviceText.setText(data.getAdviceText());
    }
}
