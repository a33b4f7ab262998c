/*
 * Tab bar with a horoscope tab and a home tab, each made of an icon and a label. A click on either
 * part of a tab becomes a tab name and target string passed to the listener. setCurrentIndicator
 * maps a tab name to which tab is drawn as selected.
 */
package com.brirovia.fortune.face.feature.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yongdegree.face.feature.R;

import org.greenrobot.eventbus.EventBus;

public class MainIndicatorLayout extends LinearLayout {

  private ViewGroup tabContainer;
  private View indicatorOverlay;
  private ImageView homeIcon;
  private TextView homeLabel;

  private ImageView horoscopeIcon;
  private TextView horoscopeLabel;

  private OnIndicatorClickListener indicatorListener;
  private View.OnClickListener tabClickListener = new TabClickListener();

  public MainIndicatorLayout(Context context) {
    super(context);
  }

  public MainIndicatorLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MainIndicatorLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  private void initExtras() {
  }

  /**
   * Each flag picks the selected or the gray icon and label color for its own tab. Only the
   * horoscope and home flags change anything, so a call with just rank or premium set leaves both
   * tabs gray.
   */
  private void updateTabColors(boolean horoscope, boolean home, boolean rank, boolean premium) {
    if (horoscope) {
      horoscopeIcon.setImageResource(R.drawable.horoscope);
      horoscopeLabel.setTextColor(getResources().getColor(R.color.text_main));
    } else {
      horoscopeIcon.setImageResource(R.drawable.horoscope2);
      horoscopeLabel.setTextColor(getResources().getColor(R.color.text_gray));
    }

    if (home) {
      homeIcon.setImageResource(R.drawable.home);
      homeLabel.setTextColor(getResources().getColor(R.color.text_main));
    } else {
      homeIcon.setImageResource(R.drawable.home2);
      homeLabel.setTextColor(getResources().getColor(R.color.text_gray));
    }
  }

  /**
   * Searches only direct children, and returns 0 when none has the id v0.
   */
  public int getFaceTabIndex() {
    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i).getId() == R.id.v0) {
        return i;
      }
    }

    return 0;
  }

  /**
   * Counts every visible direct child, whatever kind of view it is.
   */
  public int getTabCount() {
    int count = 0;
    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i).getVisibility() == View.VISIBLE) {
        count++;
      }
    }

    return count;
  }

  /**
   * Posts this view on attach; detach unregisters it, which only logs when it was never registered.
   */
  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    EventBus.getDefault().post(this);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);
  }

  /**
   * The inflated layout must contain these ids. The icon and label of each tab share one click
   * listener.
   */
  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    tabContainer = findViewById(R.id.v0);
    horoscopeIcon = findViewById(R.id.v5);
    homeIcon = findViewById(R.id.v2);
    horoscopeLabel = findViewById(R.id.v6);
    homeLabel = findViewById(R.id.v3);

    horoscopeIcon.setOnClickListener(tabClickListener);
    homeIcon.setOnClickListener(tabClickListener);
    horoscopeLabel.setOnClickListener(tabClickListener);
    homeLabel.setOnClickListener(tabClickListener);
    indicatorOverlay = findViewById(R.id.v4);
    initExtras();
  }

  public void setCurrentIndicator(String current) {
    int index = -1;

    // current must be non-null, since a switch on a String dereferences it. "tab_face" maps to
    // index 1, which highlights the home tab. "tab_discover" (index 4) and unknown names (index
    // -1) leave the colors unchanged.
    switch (current) {
      case "tab_horoscope":
        updateTabColors(true, false, false, false);
        index = 0;
        break;

      case "tab_face":
        index = 1;
        break;

      case "tab_rank":
        index = 2;
        break;

      case "tab_premium":
        index = 3;
        break;
      case "tab_discover":
        index = 4;
      default:
        break;
    }

    switch (index) {
      case 0:
        updateTabColors(true, false, false, false);
        break;

      case 1:
        updateTabColors(false, true, false, false);
        break;

      case 2:
        updateTabColors(false, false, true, false);
        break;

      case 3:
        updateTabColors(false, false, false, true);
        break;
    }
  }

  public void setOnIndicatorClickListener(OnIndicatorClickListener listener) {
    indicatorListener = listener;
  }

  public interface OnIndicatorClickListener {
    void onIndicatorClick(String tabName, String target);
  }

  class TabClickListener implements View.OnClickListener {

    @Override public void onClick(View view) {
      if (indicatorListener == null) {
        return;
      }

      String target = "";
      String tabName = "";

      // The icon and label of the same tab yield the same pair; clicks from any other view are
      // ignored.
      switch (view.getId()) {
        case R.id.v5:
        case R.id.v6:
          target = "c000_horoscope";
          tabName = "tab_horoscope";
          break;

        case R.id.v2:
        case R.id.v3:
          target = "c000_palm";
          tabName = "tab_face";
          break;

        default:
          return;
      }

      indicatorListener.onIndicatorClick(tabName, target);
    }
  }
}
