/*
 * Wrapper for a JSON "content" article card plus a list of cards added in code; subclasses
 * override getDisplayText to supply a heading.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ArticleContainer {

    @SerializedName("content")
    private ArticleCard content;

    private List<CategorizedCard> cards;

    public ArticleCard getContent() {
        return content;
    }

    public void addCard(CategorizedCard card) {
        // The list is created on the first addCard, even when that card is null, so getCards
        // returns null until then.
        if (cards == null) {
            cards = new ArrayList<>();
        }
        if (card != null) {
            cards.add(card);
        }
    }

    public List<CategorizedCard> getCards() {
        return cards;
    }

    public String getDisplayText() {
        return "";
    }
}
