/*
 * A vertical picker built on ScrollView. setItems pads the list with offset empty strings at each
 * end and adds one TextView per entry to a vertical LinearLayout, sizing the view to visibleCount
 * item heights. As the view scrolls, onScrollChanged restyles the item in the selection slot and
 * its neighbours. After a touch is released, ScrollChecker polls the scroll position until it
 * settles, snaps to the nearest item and reports the selection. A SelectionDrawable installed as
 * background draws two lines around the middle slot. setOffset must be called before setItems,
 * because the padding and visibleCount read offset at that point, and the divider positions are
 * cached on first draw.
 */
package com.brirovia.fortune.face.feature.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.utils.ColorUtils;
import com.brirovia.fortune.face.feature.utils.ListUtils;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮
 */
public class WheelView extends ScrollView {
    /**
     * 选中绘制的颜色
     */
    private int selectedColor;
    /**
     * item中的文字颜色
     */
    private int textColor = 0xffc2c2c2;
    /**
     * 应用的item数量
     */
    private int offset = 1;
    /**
     * item实际的高度
     */
    private int itemHeight = 0;
    /**
     * Receives the padded index and item text each time a selection settles or is set.
     */
    private OnWheelChangedListener wheelListener;
    /**
     * Includes the offset padding entries, so every index into it is the caller's index plus
     * offset.
     */
    private List<String> items;
    /**
     * Index into the padded list; the default of 1 matches the default offset of 1 pointing at the
     * first real item.
     */
    private int selectedPos = 1;
    /**
     * Rows shown at once: offset above, the selected row, and offset below, set in fillItems.
     */
    private int visibleCount;
    /**
     * Runnable used to check whether scrolling has stopped
     * and to align the picker to an item
     */
    Runnable scrollChecker;
    /**
     * 两条线的y轴位置
     */
    private int[] dividerYs;
    /**
     * 装在item布局
     */
    private LinearLayout itemContainer;
    private int viewWidth;
    private Paint dividerPaint;

    /**
     * Milliseconds between scroll-position samples taken by ScrollChecker.
     */
    int checkDelay = 50;
    /**
     * Scroll position at the previous sample; an unchanged value at the next sample means
     * scrolling has stopped.
     */
    int lastScrollY;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 测量view的高度
     *
     * @param view 要测量的view
     * @return 测量后的高度
     */
    private int measureView(View view) {
        // Width is unconstrained and height is capped at Integer.MAX_VALUE >> 2 so the size fits
        // in MeasureSpec's size bits while still giving the text its natural height.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        return view.getMeasuredHeight();
    }

    private TextView createItemView(String text) {
        TextView itemView = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        itemView.setSingleLine(true);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        itemView.setText(text);
        itemView.setGravity(Gravity.CENTER);
        itemView.setTextColor(textColor);
        // Items start at 90% scale; updateItemStyles grows the row in the selection slot toward
        // 100%.
        itemView.setScaleX(0.9f);
        itemView.setScaleY(0.9f);
        int pd = ScreenUtils.dpToPx(20f);
        itemView.setPadding(pd, pd / 2, pd, pd / 2);
        // The first item created sets itemHeight for every row and fixes both the container and
        // this view to visibleCount rows. For example, a measured 60px row with offset 1 gives a
        // 180px-tall wheel. Later items are not measured.
        if (itemHeight == 0) {
            itemHeight = measureView(itemView);
            itemContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    itemHeight * visibleCount));
            getLayoutParams().height = itemHeight * visibleCount;
        }
        return itemView;
    }

    /**
     * 填充item,生成对应数目的view
     */
    private void fillItems() {
        // Must be set before createItemView runs, because the first item uses it to size the view.
        visibleCount = offset * 2 + 1;
        for (String item : items) {
            itemContainer.addView(createItemView(item));
        }
    }

    /**
     * 根据滚动的值，设置item的样式
     *
     * @param scrollY 滚动值
     */
    private void updateItemStyles(int scrollY) {
        // Needs itemHeight > 0, which holds once setItems has created an item. With itemHeight 60,
        // offset 1 and scrollY 90, pos is 2 (the item in the selection slot) and progress is 0.5
        // (halfway to the next item).
        int pos = offset + scrollY / itemHeight;
        float progress = (scrollY % itemHeight) * 1.0f / itemHeight;
        // 选中
        TextView current = (TextView) itemContainer.getChildAt(pos);
        if (current != null) {
            // The slot's item blends selectedColor and textColor by progress and shrinks from 1.0
            // toward 0.9 as the next item scrolls in.
            current.setTextColor(ColorUtils.blendColors(progress, selectedColor, textColor));
            current.setScaleX(1f - progress * 0.1f);
            current.setScaleY(1f - progress * 0.1f);
        }
        TextView next = (TextView) itemContainer.getChildAt(pos + 1);
        if (next != null) {
            next.setTextColor(ColorUtils.blendColors(progress, textColor, selectedColor));
            next.setScaleX(0.9f + progress * 0.1f);
            next.setScaleY(0.9f + progress * 0.1f);
        }
        // The previous item is styled exactly like the next one, growing from 0.9 toward 1.0 with
        // progress.
        TextView previous = (TextView) itemContainer.getChildAt(pos - 1);
        if (previous != null) {
            previous.setTextColor(ColorUtils.blendColors(progress, textColor, selectedColor));
            previous.setScaleX(0.9f + progress * 0.1f);
            previous.setScaleY(0.9f + progress * 0.1f);
        }
    }

    private void init(Context context) {
        selectedColor = ContextCompat.getColor(context, R.color.dz);
        setVerticalScrollBarEnabled(false);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        addView(itemContainer);
        scrollChecker = new ScrollChecker();
    }

    class ScrollChecker implements Runnable {
        @Override
        public void run() {
            // Check if the view has stopped scrolling
            if (lastScrollY - getScrollY() == 0) {
                final int remainder = lastScrollY % itemHeight;
                final int index = lastScrollY / itemHeight;
                // 说明刚好滑到对齐的位置
                if (remainder == 0) {
                    selectedPos = index + offset;
                    notifySelected();
                } else {
                    // item对齐动画
                    if (remainder > itemHeight / 2) {
                        // Posting defers the snap scroll and notification to a later pass of the
                        // message queue instead of doing them inside this check.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                smoothScrollTo(0, lastScrollY - remainder + itemHeight);
                                selectedPos = index + offset + 1;
                                notifySelected();
                            }
                        });
                    } else {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                smoothScrollTo(0, lastScrollY - remainder);
                                selectedPos = index + offset;
                                notifySelected();
                            }
                        });
                    }
                }
            } else {
                // Still moving, so it records the new position and polls again after checkDelay.
                lastScrollY = getScrollY();
                postDelayed(scrollChecker, checkDelay);
            }
        }
    }

    /**
     * Computed once and cached: the lines sit 2dp inside the top and bottom edges of the middle
     * slot, for example 60px+2dp and 120px−2dp with itemHeight 60 and offset 1.
     */
    private int[] getDividerYs() {
        if (dividerYs == null) {
            dividerYs = new int[2];
            dividerYs[0] = itemHeight * offset + ScreenUtils.dpToPx(2f);
            dividerYs[1] = itemHeight * (offset + 1) - ScreenUtils.dpToPx(2f);
        }
        return dividerYs;
    }

    private void notifySelected() {
        // Reports only when a listener is set and ListUtils.isValidIndex accepts selectedPos.
        if (wheelListener != null && ListUtils.isValidIndex(items, selectedPos)) {
            wheelListener.onWheelChanged(selectedPos, items.get(selectedPos));
        }
    }

    @Override
    public void fling(int velocityY) {
        // Halving the velocity makes a fling travel a shorter distance before ScrollChecker snaps
        // it.
        super.fling(velocityY / 2);
    }

    public int getOffset() {
        return offset;
    }

    public int getSelectedIndex() {
        // Converts the padded index back to an index into the list passed to setItems.
        return selectedPos - offset;
    }

    public String getSelectedItem() {
        // Reads the padded list, so a padding slot yields an empty string.
        return ListUtils.getOrDefault(items, selectedPos, "");
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every scroll step, including the snap animation, restyles the rows around the slot.
        updateItemStyles(t);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // Re-runs the overridden setBackground now that viewWidth is known, which rebuilds the
        // selection drawable at the real width.
        setBackground(null);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Check scroll state
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Polling starts on release, so a fling that continues after the finger lifts is
            // waited out before snapping.
            lastScrollY = getScrollY();
            postDelayed(scrollChecker, checkDelay);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setBackground(Drawable background) {
        // 我们要重写这个方法，但是考虑到viewWidth并不是一开始就会有值，需要在onSizeChanged调用
        if (viewWidth == 0) {
            // Before the first size change the screen width stands in for the view width.
            viewWidth = ScreenUtils.screenWidth;
        }
        if (dividerPaint == null) {
            dividerPaint = new Paint();
            // draw resets this color to selectedColor each time, so only the stroke width set here
            // lasts.
            dividerPaint.setColor(0xff);
            dividerPaint.setStrokeWidth(ScreenUtils.dpToPx(2f));
        }
        // The background passed in is ignored; a new SelectionDrawable always takes its place.
        super.setBackground(new SelectionDrawable());
    }

    public void setItems(final List<String> list) {
        // The list is created on first use and refilled from a copy of the argument, and the old
        // rows are removed so repeated calls do not stack views.
        if (items == null) {
            items = new ArrayList<>();
        }
        if (itemContainer != null) {
            itemContainer.removeAllViews();
        }
        items.clear();
        items.addAll(list);
        // 前面和后面补全
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        fillItems();
        // Styles the rows immediately for the current scroll position instead of waiting for a
        // scroll.
        updateItemStyles(getScrollY());
    }

    public void setOffset(int offset) {
        // Only stores the value; rows, heights and dividers that were already built keep the old
        // offset.
        this.offset = offset;
    }

    public void setOnWheelViewListener(OnWheelChangedListener onWheelViewListener) {
        this.wheelListener = onWheelViewListener;
    }

    public void setSelection(final int position) {
        // selectedPos is set at once so getters reflect it, while the scroll waits for a posted
        // pass. Position 2 with itemHeight 60 scrolls to 120, which puts that item in the middle
        // slot.
        selectedPos = offset + position;
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * itemHeight);
                notifySelected();
            }
        });
    }

    class SelectionDrawable extends Drawable {

        @Override
        public void draw(@NonNull Canvas canvas) {
            dividerPaint.setColor(selectedColor);
            // Both lines span the middle 70% of the width, from 15% to 85%.
            canvas.drawLine(viewWidth * 0.15f, getDividerYs()[0], viewWidth * 0.85f, getDividerYs()[0], dividerPaint);
            canvas.drawLine(viewWidth * 0.15f, getDividerYs()[1], viewWidth * 0.85f, getDividerYs()[1], dividerPaint);
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            // Reports unknown opacity; alpha and color-filter requests are ignored.
            return PixelFormat.UNKNOWN;
        }
    }

    public interface OnWheelChangedListener {
        void onWheelChanged(int index, String item);
    }
}
