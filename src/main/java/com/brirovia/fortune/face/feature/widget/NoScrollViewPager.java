/*
 * ViewPager that ignores all touch input, so pages change only through selectPage or
 * moveToNextPage.
 */
package com.brirovia.fortune.face.feature.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

  public NoScrollViewPager(Context context) {
    super(context);
  }

  public NoScrollViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void selectPage(int index) {
    setCurrentItem(index);
  }

  /**
   * Returns false without changing page when there is no adapter or the last page is showing. For
   * example, with 3 pages and current page 2 it stays put.
   */
  public boolean moveToNextPage() {
    int current = getCurrentItem();

    if (getAdapter() == null || current == getAdapter().getCount() - 1) {
      return false;
    }

    setCurrentItem(current + 1);
    return true;
  }

  /**
   * Returning false here and in onInterceptTouchEvent means swipes are neither intercepted nor
   * consumed.
   */
  @Override public boolean onTouchEvent(MotionEvent ev) {
    return false;
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    return false;
  }
}
