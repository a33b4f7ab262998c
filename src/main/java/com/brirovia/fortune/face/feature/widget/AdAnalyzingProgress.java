/*
 * Draws a fixed-height progress bar that fills from left to right over durationMs, with a centered
 * caption chosen from a string array by progress. The clock starts on the first draw. onDraw keeps
 * invalidating until progress reaches 1, then notifies the listener once and sets finished. After
 * that, a press followed by a release reports a skip through the listener. premiumUser is read
 * once at construction and decides how the full bar and caption are painted.
 */
package com.brirovia.fortune.face.feature.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.engine.helpers.ScheduleManager;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;

public class AdAnalyzingProgress extends View {

  private AnalyzingListener analyzingListener;
  /**
   * Zero means the clock has not started; getProgress sets it on its first call, so timing begins
   * at the first draw.
   */
  private long startTime;
  private int durationMs = 5000;
  private boolean finished = false;

  private int mainColor;
  private int trackColor;
  private int textColor;
  private int textSize;
  private int barHeight;
  private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Rect progressRect = new Rect();
  private Rect trackRect = new Rect();

  private boolean pressed = false;
  private boolean premiumUser = false;

  private String[] progressTexts;

  public AdAnalyzingProgress(Context context, AttributeSet attrs) {
    super(context, attrs);
    initResources();
    initPaints();
    setClickable(true);
  }

  private void initResources() {
    this.mainColor = getResources().getColor(R.color.main);
    this.trackColor = Color.parseColor("#edeeed");
    this.textColor = getResources().getColor(R.color.text_black);
    this.textSize = ScreenUtils.dpToPx(20.0F);
    this.barHeight = ScreenUtils.dpToPx(48.0F);

    this.progressTexts = getContext().getResources().getStringArray(R.array.h);
    this.premiumUser = ScheduleManager.getInstance().getRepeatCount() == 1;
  }

  private void initPaints() {
    progressPaint.setColor(mainColor);
    trackPaint.setColor(trackColor);

    textPaint.setColor(textColor);
    textPaint.setTextSize(textSize);
    textPaint.setTextAlign(Paint.Align.CENTER);
  }

  /**
   * Elapsed time over durationMs, clamped to 0..1. With the default 5000 ms, 2500 ms after the
   * first draw gives 0.5, and anything past 5000 ms gives 1.
   */
  private float getProgress() {
    if (startTime == 0) {
      startTime = System.currentTimeMillis();
    }

    long now = System.currentTimeMillis();
    float progress = (float) (now - startTime) / durationMs;
    progress = Math.max(progress, 0.0f);
    progress = Math.min(progress, 1.0f);

    return progress;
  }

  private void onTouchDown(MotionEvent event) {
    pressed = true;
  }

  private void onTouchUp(MotionEvent event) {
    // A release counts only after the bar has finished and a press on this view was recorded.
    if (finished && pressed) {
      if (analyzingListener != null) {
        analyzingListener.onAnalysisSkipped();
        pressed = false;
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);

    setMeasuredDimension(width, barHeight);

    trackRect.set(0, 0, width, barHeight);
  }

  @Override protected void onDraw(Canvas canvas) {
    float progress = getProgress();
    progressRect.set(0, 0, (int) (getWidth() * progress), barHeight);

    canvas.drawRect(trackRect, trackPaint);
    canvas.drawRect(progressRect, progressPaint);

    // For premium users the full bar is painted over with the track color. For other users the
    // caption below turns white, where it sits on the filled main-color bar.
    if (progress == 1.0f && premiumUser) {
      canvas.drawRect(trackRect, trackPaint);
    }

    canvas.save();
    canvas.translate(getWidth() / 2, barHeight / 2);

    if (progress == 1.0f && !premiumUser) {
      textPaint.setColor(Color.WHITE);
    }
    // The origin is now the bar center and the paint is CENTER-aligned, so x 0 centers the text;
    // the baseline sits a fifth of the bar height below the middle.
    canvas.drawText(getProgressText(progress), 0, barHeight / 5, textPaint);

    if (progress < 1.0f) {
      invalidate();
    } else {
      if (analyzingListener != null && !finished) {
        analyzingListener.onAnalysisFinished();
      }

      // Set after the callback, so onAnalysisFinished fires only on the first full draw, although
      // later draws also see progress 1.
      finished = true;
    }
  }

  private String getProgressText(float progress) {
    // With four texts, progress 0.6 gives (int) 2.4 - 1 = 1 and 1.0 gives 3, the last entry. Early
    // values go negative and clamp to 0, so the array must be non-empty.
    int index = (int) (progressTexts.length * progress) - 1;
    index = Math.max(index, 0);
    return progressTexts[index];
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    final int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN) {
      onTouchDown(event);
      performClick();
    } else if (action == MotionEvent.ACTION_UP) {
      onTouchUp(event);
    }

    return super.onTouchEvent(event);
  }

  @Override public boolean performClick() {
    super.performClick();
    return true;
  }

  public void setProgressTextResource(int resId) {
    this.progressTexts = getContext().getResources().getStringArray(resId);
  }

  public void setAnalyzingListener(AnalyzingListener analyzingListener) {
    this.analyzingListener = analyzingListener;
  }

  public interface AnalyzingListener {
    void onAnalysisSkipped();
    void onAnalysisFinished();
  }
}
