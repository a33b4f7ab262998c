/*
 * A score panel that inflates its own layout into itself and, on every size change, animates a
 * TextView and a ProgressBar to the stored score over 500 ms with deceleration. setScore only
 * stores the value, so it must be called before the view is sized for the animation to show it.
 * The one-argument constructor calls onFinishInflate itself so the children exist when the view is
 * built in code.
 */
package com.brirovia.fortune.face.feature.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yongdegree.face.feature.R;

/**
 * 星座搭配得分
 */
public class ZodiacCompatScoreView extends ConstraintLayout {
    private TextView scoreText;
    private ProgressBar progressBar;
    private int score;
    private int animDuration = 500;

    public ZodiacCompatScoreView(Context context) {
        super(context, null);
        onFinishInflate();
    }

    public ZodiacCompatScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void startScoreAnimation() {
        // Given a single value, the animator treats the score as its end value.
        ValueAnimator animator = ValueAnimator.ofInt(score);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(animDuration);
        animator.addUpdateListener(new ScoreAnimatorListener());
        animator.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.view_zodiac_compat_score, this);
        scoreText = findViewById(R.id.mw);
        progressBar = findViewById(R.id.h8);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change starts a fresh animator toward the current score.
        startScoreAnimation();
    }

    public void setScore(int score) {
        this.score = score;
    }

    class ScoreAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) animation.getAnimatedValue();
            scoreText.setText(String.valueOf(value));
            // The same value drives both views, so the score is read as a progress on the bar's
            // scale.
            progressBar.setProgress(value);
        }
    }
}
