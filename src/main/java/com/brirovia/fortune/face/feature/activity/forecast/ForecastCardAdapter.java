/*
 * Holds the card list for one forecast tab and picks a view holder for each view type.
 * setHoroscope builds the list the first time it runs. Slot 0 always holds a ForecastArticleCard,
 * and for type 1 slots 1 to 4 hold an action card, a fallback, a HoroscopeRating and another
 * fallback. refreshCards and mergeCards then replace only slot 0 and, for type 1, slot 3, setting
 * a rank or sort order on the card they put there. setHoroscope must run before either, because
 * both read those slots by index and use the type it stored.
 */
package com.brirovia.fortune.face.feature.activity.forecast;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.activity.adapter.ActionCardHolder;
import com.brirovia.fortune.face.feature.activity.adapter.ArticleHolder;
import com.brirovia.fortune.face.feature.activity.adapter.BaseViewHolder;
import com.brirovia.fortune.face.feature.activity.adapter.EmptyHolder;
import com.brirovia.fortune.face.feature.activity.adapter.RatingCardHolder;
import com.brirovia.fortune.face.feature.adapter.ItemListAdapter;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CategorizedCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.FallbackHoroscope;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ForecastArticleCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeActionCard;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeRating;
import com.brirovia.fortune.face.feature.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ForecastCardAdapter extends ItemListAdapter<CategorizedCard> {
    private Listener listener;
    private Activity activity;
    /**
     * Package-visible; passed only to the holders created for view type 55.
     */
    InterstitialAd interstitial;

    /**
     * Type from the last setHoroscope call; 1 means the list carries the rating card at slot 3.
     */
    private int horoscopeType;

    ForecastCardAdapter(Activity activity, InterstitialAd interstitial){
        super();
        this.activity = activity;
        this.interstitial = interstitial;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        // Any other view type yields null, so every view type the list reports must be one of
        // these four.
        switch (type){
            case 1:
                // Article and rating holders receive the listener at creation, so setListener has
                // to be called before the first holders are built.
                return new ArticleHolder(parent,listener);
            case 2:
                return new RatingCardHolder(parent,listener);
            case 55:
                return new ActionCardHolder(parent, interstitial);
            case 9999:
                return new EmptyHolder(parent);
            default:return null;
        }
    }

    public void refreshCards(){
        // Resets slot 0 to rank 2 and, for type 1, slot 3 to sort order 2, the same values
        // setHoroscope gives new cards. The casts rely on the layout setHoroscope built.
        ForecastArticleCard card = (ForecastArticleCard) items.get(0);
        card.setRank(2);
        setArticleCard(card);
        if (horoscopeType == 1) {
            HoroscopeRating rating = (HoroscopeRating) items.get(3);
            rating.setSortOrder(2);
            setTipCard(rating);
        }

    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that are not BaseViewHolder are skipped and get no data.
        if(holder instanceof BaseViewHolder){
            ((BaseViewHolder) holder).bind(getItem(position),position);
        }
    }

    @Override
    public long stableIdOf(int position) {
        return 0;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public interface Listener{
        void onRefresh();
    }

    public void setListener(Listener listener){
        this.listener = listener;
    }

    public void setArticleCard(ForecastArticleCard articleCard){
        replaceItem(0,articleCard);
    }

    public void setHoroscope(HoroscopeEntity horoscope, int type) {
        // Stored before anything else because refreshCards and mergeCards read it to decide whether
        // slot 3 holds a rating.
        horoscopeType = type;
        // Once cards exist, only the article's data is updated in place, so a later call with a
        // different type neither adds nor removes the type 1 cards.
        if(items != null && items.size() > 0){
            // cards already exist: only update the article card
            if (items.get(0) instanceof ForecastArticleCard) {
                // The existing card object is changed directly rather than passed to replaceItem.
                ForecastArticleCard card = (ForecastArticleCard) items.get(0);
                card.setHoroscope(horoscope);
                card.setForecastText(DateUtils.formatDateRange(horoscope));
            }
        } else {
            // no cards yet: build the initial list
            List<CategorizedCard> list = new ArrayList<>();
            ForecastArticleCard card = new ForecastArticleCard();
            card.setCategory(1);
            card.setForecastText(DateUtils.formatDateRange(horoscope));
            card.setHoroscope(horoscope);
            card.setRank(2);
            card.setForecastRank(horoscopeType);
            list.add(0, card);

            if (type == 1) {
                // the daily type also gets the action and rating cards
                HoroscopeActionCard actionCard = new HoroscopeActionCard(R.string.m5,
                        R.string.jd, R.drawable.kp, R.string.m3, R.drawable.kg);
                HoroscopeRating rating = new HoroscopeRating();
                rating.setSortOrder(2);
                rating.setCategory(2);
                // These indices are fixed: slot 3 must stay the rating, because setTipCard,
                // refreshCards and mergeCards all address it as index 3.
                list.add(1, actionCard);
                list.add(2, new FallbackHoroscope());
                list.add(3, rating);
                list.add(4, new FallbackHoroscope());
            }
            setItems(list);
        }
    }

    public void setTipCard(HoroscopeRating rating){
        replaceItem(3,rating);
    }

    public void mergeCards(List<CategorizedCard> cards){
        // With no cards yet the call does nothing; the fragment keeps its list and passes it again
        // when the tab becomes visible.
        if (items != null && items.size() != 0) {
            ForecastArticleCard card = null;
            // Slot 0 of the incoming list wins when it is an article card and gets rank 1.
            // Otherwise the current card is reused with rank 3; for example, an empty or null list
            // gives the existing card rank 3.
            if (cards != null && cards.size() > 0 && cards.get(0) instanceof ForecastArticleCard) {
                card = (ForecastArticleCard) cards.get(0);
                card.setRank(1);
            } else {
                card = (ForecastArticleCard) items.get(0);
                card.setRank(3);
            }
            setArticleCard(card);

            if (horoscopeType != 1) {
                // only the daily type has a rating card
                return;
            }

            HoroscopeRating rating = null;
            // The incoming rating sits at index 1, not 3. It is placed in slot 3 with sort order
            // 1, or else the current slot 3 rating is kept with sort order 3.
            if (cards != null && cards.size() > 1 && cards.get(1) instanceof HoroscopeRating) {
                rating = (HoroscopeRating) cards.get(1);
                rating.setSortOrder(1);
                setTipCard(rating);
            } else {
                rating = (HoroscopeRating) items.get(3);
                rating.setSortOrder(3);
                setTipCard(rating);
            }
        }
    }
}
