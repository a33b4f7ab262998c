/*
 * A row of text tabs kept in step with a ViewPager, with an indicator bar drawn under the current
 * tab. setTitles creates one tab per title, each tagged with its index, and bindViewPager
 * registers the page listener. Clicks move the pager, and each scroll callback from the pager
 * recolors the tabs, scrolls the row when there are more than three tabs, and moves the indicator
 * offset that dispatchDraw reads. Right-to-left layouts are handled by mirroring indexes and
 * scroll positions. When a pager was bound, detaching removes the page listener and the click
 * listeners.
 */
package com.brirovia.fortune.face.feature.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.App;
import com.brirovia.fortune.face.feature.utils.ColorUtils;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;
import com.brirovia.fortune.face.feature.utils.AttrIds;

import java.util.List;

/**
 * Marks the view as a pager decoration, so when placed inside a ViewPager it is laid out as a
 * fixed bar instead of being treated as a page.
 */
@ViewPager.DecorView
public class TabLayout extends LinearLayout {
    private float indicatorOffset;
    private float indicatorWidth = 108;
    private float indicatorHeight = 10;
    private float bottomMargin = 2;
    private ViewPager viewPager;

    private int indicatorColor = Color.WHITE;
    private int dimColor = 0x4CFFFFFF;
    /**
     * These defaults hold only with the one-argument constructor; readAttributes replaces the
     * colors with resource colors.
     */
    private int textColor = dimColor;
    private int selectedTextColor = 0xFFFFD803;
    private float textSize = 12;
    private int itemWidth;
    private int itemCount = 4;
    private Paint indicatorPaint;
    private boolean rtl = false;

    public TabLayout(Context context) {
        super(context);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        readAttributes(context, attrs);
        // Each tab takes a third of the screen width minus 10 dp, so three tabs fit across at a
        // time.
        itemWidth = (ScreenUtils.screenWidth / 3) - ScreenUtils.dpToPx(10.0F);
        setBackgroundColor(getResources().getColor(R.color.trans));
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, AttrIds.Styleable.tabLayout);
        indicatorWidth = ta.getDimension(16, indicatorWidth);
        indicatorHeight = ta.getDimension(17, indicatorHeight);
        bottomMargin = ta.getDimension(19, bottomMargin);
        textSize = ta.getDimension(23, textSize);
        indicatorColor = getResources().getColor(R.color.main_deep);
        textColor = getResources().getColor(R.color.white);
        selectedTextColor = getResources().getColor(R.color.white);
        ta.recycle();
        rtl = App.isRtl();
    }

    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(pageListener);
    }

    public void setTitles(List<String> titles) {
        itemCount = titles.size();
        // One parameter object is shared by all tabs, giving each the same fixed width and bottom
        // margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = itemWidth;
        params.bottomMargin = (int) bottomMargin;
        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i);
            TextView titleView = new TextView(getContext());
            titleView.setTextColor(textColor);
            titleView.setTextSize(textSize);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTag(i);
            titleView.setShadowLayer(1, 0, 0, ContextCompat.getColor(getContext(), R.color.es));
            titleView.setOnClickListener(new TabClickListener());
            addView(titleView, params);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        indicatorPaint.setColor(indicatorColor);
        // The indicator is centered on the tab: a 320 px tab, an offset of 480 and a 108 px
        // indicator give a bar from 586 to 694 along the bottom edge. The offset is in content
        // coordinates, so the bar moves with the row's scroll.
        float left = indicatorOffset + itemWidth / 2;
        // The float drawRoundRect overload exists only from API 21, so earlier versions draw
        // square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(left - indicatorWidth / 2, getHeight() - indicatorHeight, left + indicatorWidth / 2, getHeight(), 1f, 1f, indicatorPaint);
        } else {
            canvas.drawRect(left - indicatorWidth / 2, getHeight() - indicatorHeight, left + indicatorWidth / 2, getHeight(), indicatorPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setOnClickListener(null);
            }
        }
    }

    class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            // In right-to-left layouts, tab indexes run opposite to pages; with five tabs, tag 1
            // maps to page 3.
            if (viewPager != null) viewPager.setCurrentItem(rtl ? getChildCount() - position - 1 : position, true);
        }
    }

    private ViewPager.OnPageChangeListener pageListener = new PageScrollListener();

    class PageScrollListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                TextView childAt = (TextView) getChildAt(i);
                int blendColor;
                // The current tab and its next neighbor in reading direction are each blended by
                // the scroll fraction, with the two colors passed in opposite order. All other
                // tabs are reset to the plain text color.
                if (position == i) {
                    blendColor = ColorUtils.blendColors(positionOffset, selectedTextColor, textColor);
                } else if ((rtl && position - 1 == i) || (!rtl && position + 1 == i)) {
                    blendColor = ColorUtils.blendColors(positionOffset, textColor, selectedTextColor);
                } else {
                    blendColor = textColor;
                }
                childAt.setTextColor(blendColor);
            }

            // With more than three tabs, the row scrolls one tab width per page until the last
            // three tabs are shown. With five 320 px tabs, position 1 at offset 0.5 scrolls to
            // 480, and positions 2 and later stay at 640.
            if (itemCount > 3) {
                if (rtl) {
                    if (position < itemCount - 3) {
                        scrollTo(-itemWidth * (itemCount - 3), 0);
                    } else {
                        scrollTo((int) -((itemWidth) * (count - 1 - position - positionOffset)), 0);
                    }
                } else {
                    if (position < itemCount - 3) {
                        scrollTo((int) ((itemWidth) * (position + positionOffset)), 0);
                    } else {
                        scrollTo(itemWidth * (itemCount - 3), 0);
                    }
                }
            }

            // In left-to-right layouts, the indicator moves one tab width per page, so position 1
            // at offset 0.5 gives 480. In right-to-left layouts it is measured back from the right
            // edge instead.
            if (rtl) {
                indicatorOffset = getWidth() - (itemWidth) * (count - position - positionOffset);
            } else {
                indicatorOffset = (itemWidth) * (position + positionOffset);
            }
            // The indicator is drawn in dispatchDraw, so a redraw is requested on every scroll
            // step.
            invalidate();
        }
    }
}
