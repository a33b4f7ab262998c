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

    public List<ArticleItem> getMatchResult() {
        return matchResult;
    }

    public ArticleCard getOverall() {
        return overall;
    }
}
