/*
 * Spinner view that draws a bitmap turned a further 10 degrees on each frame and requests the next
 * frame from onDraw, so it animates for as long as it is drawn. The bitmap defaults to a bundled
 * drawable and can be replaced through an attribute. The view measures itself at twice the bitmap
 * size. setVisibilityState fades the view out to GONE, or restores full opacity when showing it.
 */
package com.brirovia.fortune.face.feature.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.utils.AttrIds;

public class LoadingView extends View {

  private Bitmap bitmap;
  private int rotation;

  private boolean stopAtFullTurn;

  public LoadingView(Context context) {
    this(context, null);
  }

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rp);
    readAttributes(context, attrs);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.Styleable.loadingView);
    // When set, attribute 0 must be a BitmapDrawable; when absent, the default bitmap stays.
    BitmapDrawable bitmapDrawable = (BitmapDrawable) array.getDrawable(0);
    if (bitmapDrawable != null) {
      bitmap = bitmapDrawable.getBitmap();
    }
    array.recycle();
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // rotation grows by 10 on each draw and degree wraps at 360, so one full turn takes 36 frames.
    int degree = rotation % 360;

    canvas.rotate(degree, getWidth() / 2, getHeight() / 2);

    rotation += 10;

    // Offsetting by half the bitmap size centers it in the doubled measured area, around the
    // rotation pivot.
    canvas.drawBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, null);

    // With stopAtFullTurn set, redrawing stops on any frame drawn at 0 degrees, the first frame
    // included. Otherwise it redraws every frame.
    if (stopAtFullTurn && degree == 0) {
      return;
    }

    invalidate();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(bitmap.getWidth() * 2, bitmap.getHeight() * 2);
  }

  public void setVisibilityState(boolean visible) {
    if (visible) {
      // visible
      setAlpha(1.0f);
      setVisibility(VISIBLE);
    } else {
      // disappear
      ViewCompat.animate(this)
          .alpha(0.0f)
          .withEndAction(new HideRunnable())
          .start();
    }
  }

  class HideRunnable implements Runnable {

    @Override public void run() {
      setVisibility(View.GONE);
    }
  }
}
