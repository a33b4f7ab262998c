/*
 * RelativeLayout with a text child and an image child whose content follows an integer state.
 * States 0 and 2 show one of two texts with the image hidden, and state 1 clears the text and
 * spins the image. The children are looked up in onFinishInflate, so setState may only be called
 * on an inflated layout.
 */
package com.brirovia.fortune.face.feature.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yongdegree.face.feature.R;

public class LoadingTextView extends RelativeLayout {
  private TextView textView;
  private ImageView imageView;

  private int state;
  private RotateAnimation rotateAnimation;

  public LoadingTextView(Context context) {
    super(context);
  }

  public LoadingTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LoadingTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  private void updateState() {
    // Values other than 0, 1 and 2 are stored, but the views stay as they were.
    switch (state) {
      case 0:
        // Stops any running spin before hiding the image; state 2 repeats the same cleanup.
        if (rotateAnimation != null) {
          rotateAnimation.cancel();
          imageView.setAnimation(null);
        }

        imageView.setVisibility(View.GONE);
        textView.setText(R.string.fd);
        break;

      case 1:
        textView.setText("");
        imageView.setVisibility(View.VISIBLE);

        // Rotates about the image's own center, one full turn per second, repeating without end. A
        // new animation is built each time state 1 is set.
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
            0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);

        imageView.setAnimation(rotateAnimation);
        break;

      case 2:
        if (rotateAnimation != null) {
          rotateAnimation.cancel();
          imageView.setAnimation(null);
        }

        imageView.setVisibility(View.GONE);
        textView.setText(R.string.zt);
        break;
    }
  }

  private void bindViews() {
    textView = findViewById(R.id.fr);
    imageView = findViewById(R.id.fs);
  }

  public int getState() {
    return state;
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    bindViews();
  }

  public void setState(int state) {
    this.state = state;
    updateState();
  }
}
