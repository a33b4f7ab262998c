/*
 * A horizontal score bar that animates a thumb from the start to a point proportional to a score
 * between 0 and 100, stretching a fill image behind it and carrying either a score label or a
 * pointer above it. The constructor inflates the layout and looks up its children once, and
 * setScore then works after layout by reading the bar's measured width. On every animation frame
 * one update listener sets the fill width and the label or pointer position from the thumb's
 * current translation, so all three stay aligned. In right-to-left layouts the translation is
 * negated.
 */
package com.brirovia.fortune.face.feature.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.App;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;

public class ScoreBarView extends RelativeLayout {
    private int progressWidth;
    private ImageView thumb, pointerView;
    private ImageView barBackground, progressFill;
    private TextView scoreText, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix;

    public ScoreBarView(Context context) {
        this(context, null);
    }

    public ScoreBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_score_bar, this);
        pointerView = findViewById(R.id.xa);
        barBackground = findViewById(R.id.xb);
        progressFill = findViewById(R.id.xe);
        thumb = findViewById(R.id.xf);
        labelOne = findViewById(R.id.g9);
        labelTwo = findViewById(R.id.xd);
        labelThree = findViewById(R.id.xg);
        labelFour = findViewById(R.id.xh);
        labelFive = findViewById(R.id.xi);
        labelSix = findViewById(R.id.xj);
        scoreText = findViewById(R.id.xc);
    }

    /**
     * set score with animation
     * @param score score (0~100)
     * @param showNumber show the score text instead of the pointer
     */
    public void setScore(final double score, final boolean showNumber) {
        // Posting defers the work until after layout, when the bar has a measured width; run
        // earlier, that width would still be 0.
        progressFill.post(new Runnable() {
            @Override
            public void run() {
                // Example: a 300 px bar and a score of 75 give 300 * 0.75 = 225 px.
                progressWidth = (int) (barBackground.getMeasuredWidth() * (score / 100));
                if (showNumber) {
                    pointerView.setVisibility(GONE);
                    scoreText.setVisibility(VISIBLE);
                    scoreText.setText(String.format(getContext().getResources().getString(R.string.qx),String.valueOf(score)));
                } else {
                    pointerView.setVisibility(VISIBLE);
                    scoreText.setVisibility(GONE);
                }
                ValueAnimator.AnimatorUpdateListener listener = new ScoreUpdateListener();
                // ViewPropertyAnimator.setUpdateListener exists only from API 19, so older devices
                // animate the same translation with an ObjectAnimator.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    float thumbWidthDp = 14.0F;
                    // The thumb's own width is subtracted so that its far edge, not its start,
                    // lands on the score. With 14 dp as 42 px, 225 - 42 = 183 px.
                    int dx = progressWidth - ScreenUtils.dpToPx(thumbWidthDp);
                    thumb.animate().translationX(App.isRtl() ? -dx : dx)
                            .setDuration(2000).setUpdateListener(listener).start();
                } else {
                    float thumbWidthDp = 14.0F;
                    int dx = progressWidth - ScreenUtils.dpToPx(thumbWidthDp);
                    ObjectAnimator translationAnim = ObjectAnimator.ofFloat(thumb, View.TRANSLATION_X, App.isRtl() ? -dx : dx).setDuration(2000);
                    translationAnim.addUpdateListener(listener);
                    translationAnim.start();
                }
            }

            class ScoreUpdateListener implements ValueAnimator.AnimatorUpdateListener {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The distance is taken as a positive value in both layout directions.
                    int width = App.isRtl() ? -(int) (thumb.getTranslationX()) : (int) (thumb.getTranslationX());
                    // Adding the thumb width back makes the fill end at the thumb's far edge; at
                    // the end of the animation 183 + 42 = 225, the full progressWidth.
                    progressFill.getLayoutParams().width = width + ScreenUtils.dpToPx(14.0F);
                    progressFill.requestLayout();

                    if (showNumber) {
                        // Centers the label over the thumb: a translation of 183, a 60 px label
                        // and a 42 px thumb give 183 - 30 + 21 = 174 px.
                        int tx = App.isRtl() ? (int) (thumb.getTranslationX()) + scoreText.getWidth() / 2 - thumb.getWidth() / 2
                                : (int) (thumb.getTranslationX()) - scoreText.getWidth() / 2 + thumb.getWidth() / 2;
                        scoreText.setTranslationX(tx);
                    } else {
                        // The pointer is placed 6 dp back from the thumb's translation, toward the
                        // start of the bar.
                        int tx = App.isRtl() ? (int) (thumb.getTranslationX()) + ScreenUtils.dpToPx(6.0F) :
                                (int) (thumb.getTranslationX()) - ScreenUtils.dpToPx(6.0F);
                        pointerView.setTranslationX(tx);
                    }
                }
            }
        });
    }
}
