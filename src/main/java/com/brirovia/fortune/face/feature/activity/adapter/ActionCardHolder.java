package com.brirovia.fortune.face.feature.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.compatibility.CompatibilityActivity;
import com.brirovia.fortune.face.feature.activity.love_compatibility.LoveCompatibilityActivity;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeActionCard;

/**
 * Static card with four tap targets. The card data is ignored, and every tap passes the
 * interstitial given at construction.
 */
public class ActionCardHolder extends BaseViewHolder<HoroscopeActionCard> implements View.OnClickListener {

    InterstitialAd interstitial;

    public ActionCardHolder(ViewGroup parent, InterstitialAd interstitial) {
        super(parent, R.layout.item_forecast_compatibility);
        this.interstitial = interstitial;
    }

    @Override
    public void bindViews(View root) {
        root.findViewById(R.id.a12).setOnClickListener(this);
        root.findViewById(R.id.a14).setOnClickListener(this);
        root.findViewById(R.id.a13).setOnClickListener(this);
        root.findViewById(R.id.a15).setOnClickListener(this);
    }

    @Override
    public void bindData(HoroscopeActionCard data, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The ids work in pairs: either id of a pair opens the same screen with the same
            // interstitial.
            case R.id.a12:
            case R.id.a14:
                LoveCompatibilityActivity.open(v.getContext(), interstitial);
                break;
            case R.id.a13:
            case R.id.a15:
                CompatibilityActivity.start(v.getContext(), interstitial);
                break;
        }
    }
}
