/*
 * Quiz data from JSON, nested three deep: a list of quiz types, each with questions, each with
 * options. Questions track the chosen option and a score set by callers, and give the chosen
 * answer as their HoroscopeSection title. Types, questions and options all report view type 0,
 * while QuizTypes itself keeps the inherited category-based view type.
 */
package com.brirovia.fortune.face.feature.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;
import com.brirovia.fortune.face.feature.adapter.ViewTypeProvider;

import java.util.List;

public class QuizTypes extends CategorizedCard {

    @SerializedName("types")
    public List<QuizType> types;

    public static class QuizType extends CategorizedCard implements ViewTypeProvider {

        @SerializedName("questions")
        public List<QuizQuestion> questions;

        @Override
        public int getViewType() {
            return 0;
        }

        public static class QuizQuestion implements ViewTypeProvider, HoroscopeSection {

            @SerializedName("question")
            public String text;

            @SerializedName("option")
            public List<QuizOption> options;

            /**
             * -1 means nothing is chosen, and getTitle returns "" until a valid index is set.
             */
            public int selectedIndex = -1;

            /**
             * Not a JSON key; starts at 0.
             */
            public int score;

            private int position;

            @Override
            public int getViewType() {
                return 0;
            }

            @Override
            public void setIndex(int index) {
                position = index;
            }

            @Override
            public int getIndex() {
                return position;
            }

            @Override
            public String getTitle() {
                // Guards null options and any index outside the list; with three options and
                // selectedIndex 1, the title is the second option's answer.
                if (options == null || selectedIndex < 0 || selectedIndex >= options.size()) {
                    return "";
                }
                return options.get(selectedIndex).answer;
            }

            /**
             * The JSON "index" is a string and is read through getIndexText; the HoroscopeSection
             * index always reads as 0.
             */
            public static class QuizOption extends CategorizedCard implements ViewTypeProvider, HoroscopeSection {

                @SerializedName("index")
                public String index;

                @SerializedName("img")
                public String imageUrl;

                @SerializedName("text")
                public String text;

                @SerializedName("answer")
                public String answer;

                @Override
                public int getViewType() {
                    return 0;
                }

                /**
                 * Ignores its argument, so getIndex stays 0 after any setIndex call.
                 */
                @Override
                public void setIndex(int index) {

                }

                public String getIndexText() {
                    return index;
                }

                @Override
                public int getIndex() {
                    return 0;
                }

                @Override
                public String getTitle() {
                    // Returns null, unlike the question's empty string, so callers must check for
                    // null.
                    return null;
                }
            }
        }
    }
}
