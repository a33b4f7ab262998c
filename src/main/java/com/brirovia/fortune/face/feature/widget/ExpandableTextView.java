/*
 * Text view that animates its height between a line-limited collapsed size and its full text
 * height. toggleExpand reads and flips the state kept in a HoroscopeSection, where 3 means
 * expanded and 2 collapsed. It disables the toggle button while an animation runs; the animation's
 * end re-enables it. collapse returns to the height that the last expand measured, so expand must
 * run first. Every frame writes the height into the layout params, so the view needs a parent that
 * has given it params.
 */
package com.brirovia.fortune.face.feature.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeSection;

public class ExpandableTextView extends AppCompatTextView {

  private long animationDuration = 300L;
  private TimeInterpolator expandInterpolator = new AccelerateDecelerateInterpolator();
  private TimeInterpolator collapseInterpolator = new AccelerateDecelerateInterpolator();
  private int collapsedHeight;

  public ExpandableTextView(Context context) {
    this(context, null);
  }

  public ExpandableTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setLineSpacing(0, 1.2f);
    setEllipsize(TextUtils.TruncateAt.END);
  }

  private void collapse(final View button) {
    // Starts from the current on-screen height and ends at the collapsedHeight recorded by expand.
    final int initialHeight = getMeasuredHeight();

    ValueAnimator anim = ValueAnimator.ofInt(initialHeight, collapsedHeight);
    anim.addUpdateListener(new CollapseUpdateListener());

    anim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // The line limit is applied only when the shrink finishes, so all text stays laid out
        // while the height animates down.
        setMaxLines(7);

        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);

        button.setEnabled(true);
      }
    });
    anim.setInterpolator(collapseInterpolator);
    anim.setDuration(animationDuration).start();

    button.animate().rotationBy(0.0F).setDuration(animationDuration).start();
  }

  private void expand(final View button) {
    // The first measure uses the current line limit to record the collapsed height; the limit is
    // then lifted and the view measured again. For example, 140 px collapsed and 400 px full
    // animates from 140 to 400 over 300 ms.
    int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
    int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    measure(widthSpec, heightSpec);

    collapsedHeight = getMeasuredHeight();

    setMaxLines(Integer.MAX_VALUE);

    widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
    heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    measure(widthSpec, heightSpec);

    final int targetHeight = getMeasuredHeight();

    ValueAnimator anim = ValueAnimator.ofInt(collapsedHeight, targetHeight);
    anim.addUpdateListener(new ExpandUpdateListener());
    anim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Going back to WRAP_CONTENT lets later text or width changes re-measure the view instead
        // of keeping the last animated pixel height.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);

        button.setEnabled(true);
      }
    });
    anim.setInterpolator(expandInterpolator);
    anim.setDuration(animationDuration).start();

    button.animate().rotationBy(0.0F).setDuration(animationDuration).start();
  }

  public void toggleExpand(HoroscopeSection section, View button) {
    button.setEnabled(false);

    if (section.getIndex() == 3) {
      section.setIndex(2);
      collapse(button);
    } else if (section.getIndex() == 2) {
      section.setIndex(3);
      expand(button);
    } else {
      button.setEnabled(true);
    }
  }

  class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      final ViewGroup.LayoutParams layoutParams = getLayoutParams();
      layoutParams.height = (Integer) animation.getAnimatedValue();
      setLayoutParams(layoutParams);
    }
  }

  class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      final ViewGroup.LayoutParams layoutParams = getLayoutParams();
      layoutParams.height = (Integer) animation.getAnimatedValue();
      setLayoutParams(layoutParams);
    }
  }
}
