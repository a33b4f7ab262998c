/*
 * Shows one face's beauty result. setData stores the analysis, loads a small avatar from the
 * cached face image and derives three integer scores. It then writes those scores, two banded
 * verdict strings, a summary and a score bar into views of the inflated layout. bindScores must
 * run before bindTexts, because every text reads the score fields that bindScores fills.
 */
package com.brirovia.fortune.face.feature.widget.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.BeautyAnalysis;
import com.brirovia.fortune.face.feature.engine.scan.ScanCachePaths;
import com.brirovia.fortune.face.feature.utils.BitmapUtils;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;
import com.brirovia.fortune.face.feature.utils.TextFormatUtils;
import com.brirovia.fortune.face.feature.widget.ScoreBarView;

public class BeautyAnalysisView extends FrameLayout {
    private TextView skinStatusText;
    private TextView expressionText;
    private TextView summaryText;

    /**
     * Null until setData; bindScores dereferences it, so passing null to setData throws there.
     */
    private BeautyAnalysis analysis;
    private ScoreBarView scoreBar;

    /**
     * The three scores are written only by bindScores and read by bindTexts and the two band
     * pickers, so they always hold the values from the latest setData.
     */
    private int totalScore;
    private int skinScore;
    private int expressionScore;
    private ImageView avatarView;
    private TextView totalScoreText;
    private TextView skinScoreText;
    private TextView expressionScoreText;
    private Bitmap avatarBitmap;

    public BeautyAnalysisView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout to it, which is what lets the
        // findViewById calls below find its children.
        inflate(getContext(), R.layout.view_beauty_analysis, this);
        avatarView = findViewById(R.id.hl);
        totalScoreText = findViewById(R.id.mv);
        skinScoreText = findViewById(R.id.nr);
        expressionScoreText = findViewById(R.id.nu);
        skinStatusText = findViewById(R.id.ns);
        expressionText = findViewById(R.id.nv);
        summaryText = findViewById(R.id.nk);
        scoreBar = findViewById(R.id.nj);
    }

    private void loadAvatar() {
        // The cached face image path is read on every setData. 40 dp converted to pixels is passed
        // as both size arguments, and the result replaces the previous avatar bitmap.
        avatarBitmap = BitmapUtils.loadThumbnail(
                ScanCachePaths.getFaceImagePath(),
                ScreenUtils.dpToPx(40f),
                ScreenUtils.dpToPx(40f));
        avatarView.setImageBitmap(avatarBitmap);
    }

    private void bindScores() {
        totalScore = TextFormatUtils.getMaxScore(analysis.getScoreData());
        skinScore = TextFormatUtils.getDecayPercent(analysis.getSkinData());
        expressionScore = analysis.getExpressionScore();
    }

    private void bindTexts() {
        totalScoreText.setText(
                TextFormatUtils.formatScore(totalScore, skinScore, expressionScore));
        skinScoreText.setText(String.valueOf(skinScore));
        expressionScoreText.setText(String.valueOf(expressionScore));
        skinStatusText.setText(getSkinStatusText());
        expressionText.setText(getExpressionText());
        summaryText.setText(
                TextFormatUtils.buildScoreText(getContext(), totalScore, skinScore, expressionScore));
        scoreBar.setScore(
                TextFormatUtils.computeScore(totalScore, skinScore, expressionScore),
                false);
    }

    /**
     * Bands use strict comparisons: above 75 picks the first string, 51 to 75 the second, and
     * anything else the third, so a score of exactly 75 falls in the middle band.
     */
    private String getExpressionText() {
        if (expressionScore > 75) {
            return getContext().getString(R.string.nx);
        } else if (expressionScore > 50) {
            return getContext().getString(R.string.xe);
        } else {
            return getContext().getString(R.string.p6);
        }
    }

    /**
     * Same pattern with cut-offs 90 and 70: a skin score of 90 gets the middle string and 70 gets
     * the last one.
     */
    private String getSkinStatusText() {
        if (skinScore > 90) {
            return getContext().getString(R.string.h9);
        } else if (skinScore > 70) {
            return getContext().getString(R.string.mr);
        } else {
            return getContext().getString(R.string.pg);
        }
    }

    public void setData(BeautyAnalysis analysis) {
        this.analysis = analysis;
        loadAvatar();
        bindScores();
        bindTexts();
    }
}
