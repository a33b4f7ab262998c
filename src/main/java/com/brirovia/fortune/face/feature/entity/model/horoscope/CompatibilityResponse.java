package com.brirovia.fortune.face.feature.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parsed from JSON; either getter returns null when its key is absent.
 */
public class CompatibilityResponse {

    @SerializedName("overall")
    private ArticleCard overall;

    @SerializedName("match_result")
    private List<ArticleItem> matchResult;

    @SerializedName("match")
    private Match match;

    public List<ArticleItem> getMatchResult() {
        return matchResult;
    }

    public ArticleCard getOverall() {
        return overall;
    }

    /**
     * The articles of the overall card; throws when "overall" is absent.
     */
    public List<ArticleItem> getArticles() {
        return overall.getArticles();
    }

    /**
     * Null when the "match" key is absent.
     */
    public Match getMatch() {
        return match;
    }

    /**
     * The pair's match, JSON {"level": n}.
     */
    public static class Match {

        @SerializedName("level")
        private int level;

        public int getLevel() {
            return level;
        }
    }
}
