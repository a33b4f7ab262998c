/*
 * Horizontal LinearLayout that reads a drawable and two integers from its XML attributes, then
 * shows the drawable in a single child ImageView added at construction.
 */
package com.brirovia.fortune.face.feature.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirovia.fortune.face.feature.utils.AttrIds;

public class DrawableProgressView extends LinearLayout {

  private ImageView imageView;
  private Drawable drawable;
  private int frameCount;
  private int iconSize;

  public DrawableProgressView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DrawableProgressView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.setOrientation(HORIZONTAL);
    readAttributes(attrs);
    createImageView();
  }

  /**
   * A drawable is required: construction throws when the attribute is missing or when attrs is
   * null.
   */
  private void createImageView() {
    if (drawable == null) {
      throw new IllegalArgumentException("DrawableProgressView need to set its own Drawable");
    }

    imageView = new ImageView(getContext());
    imageView.setImageDrawable(drawable);
    addView(imageView);
  }

  private void readAttributes(AttributeSet attrs) {
    if (attrs != null) {
      // Values are read by index into the styleable array: 0 is the drawable, 1 the frame count
      // (default 6) and 2 the icon size (default 24).
      TypedArray array = getContext().obtainStyledAttributes(attrs, AttrIds.Styleable.drawableProgressView);
      drawable = array.getDrawable(0);
      frameCount = array.getInt(1, 6);
      iconSize = array.getInt(2, 24);
      array.recycle();
    }
  }
}
