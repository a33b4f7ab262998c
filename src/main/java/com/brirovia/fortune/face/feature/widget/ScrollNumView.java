/*
 * A background effect that keeps spawning strings of digits and spaces as text views, slides each
 * one across the view on a randomly chosen line, and then removes it. The view is also given a
 * quarter turn, so the strings travel vertically on screen. start() sets the text size, color and
 * phrase count and sends the first message. ScrollHandler then spawns one item per message and
 * reposts itself after a random delay, so items keep coming until stop() clears the queue, removes
 * every item and hides the view. Line height and line count come from onWindowFocusChanged, or
 * from the first spawn if they are still zero.
 */
package com.brirovia.fortune.face.feature.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;

import java.util.Random;

public class ScrollNumView extends RelativeLayout {
    /**
     * A Handler built with no arguments is bound to the thread that creates the view, so spawning
     * and every view change run on that thread.
     */
    private ScrollHandler handler = new ScrollHandler();

    private Random random = new Random(System.currentTimeMillis());
    private DisplayMetrics displayMetrics;

    private Context context;
    private int maxDuration = 10000;
    private int minDuration = 5000;

    private int textSize;
    private int textColor;
    /**
     * baseTextSize is applied in sp units when the line height is measured.
     */
    private int baseTextSize = 30;
    private int minTextSize = 15;

    private int measuredHeight = 0;
    private int lineHeight = 0;
    private int lineCount = 0;

    private int phraseCount;
    private String[] phrases = {
            "010100001010101110111010010101100110100101010010",
            "1010010101100   00100 01011 1010 10 100",
            "01 0 110010101101111011010 10 101011",
            "01000 0 1 0 10 1 0000001111001010101101",
            " 0101011101100000101011010101 1001011",
            "01 0100111010111101011101 10 1 10      0 1 101 ",
            "01 0100111010111101011101 10 1 10      0 1 101 ",
            " 0101010101010 ",
            "0101010101 11011011110110000010111101010101010110101",
            "010101010 010 11 01 010 10 1010101 1 010 10101 0"
    };

    class ScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            spawnItem();
            // Math.random() * 300 gives a delay of 0 to 299 ms, so items follow one another
            // closely. The loop has no end of its own and runs until stop() removes the pending
            // message.
            sendEmptyMessageDelayed(0, (int) (Math.random() * 300));
        }
    }

    public ScrollNumView(Context context) {
        this(context, null);
    }

    public ScrollNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private TranslateAnimation createAnimation(ScrollNumItem item, int canvasWidth) {
        // Starting at minus the text width puts the item fully off the start edge, and ending at
        // the canvas width carries it fully past the far edge.
        int xFrom = -item.startX;
        int xTo = canvasWidth;
        TranslateAnimation anim = new TranslateAnimation(xFrom, xTo, 0, 0);
        anim.setDuration(item.duration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        // Fill-after holds the item at its last position until the end listener removes it, so it
        // does not jump back to the start for a frame.
        anim.setFillAfter(true);

        return anim;
    }

    public class ScrollNumItem {
        public TextView view;
        public int startX;
        public int duration;
        public int topMargin;
    }

    private void addItem(final ScrollNumItem item) {
        // Content width minus the left padding, so that the end of the animation lands at the
        // right edge of the view.
        int canvasWidth = this.getRight() - this.getLeft() - this.getPaddingLeft();

        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.topMargin = item.topMargin;

        this.addView(item.view, layoutParams);
        TranslateAnimation anim = createAnimation(item, canvasWidth);
        anim.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each item clears its animation and removes itself when it ends, so finished
                // items do not pile up as children.
                item.view.clearAnimation();
                removeView(item.view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        item.view.startAnimation(anim);
    }

    private void spawnItem() {
        ScrollNumItem item = new ScrollNumItem();

        // Math.random() * phraseCount ranges over indexes 0 to phraseCount - 1. phraseCount is set
        // only in start(), which must run first.
        String textRandom = phrases[(int) (Math.random() * phraseCount)];
        double textSize = minTextSize + (baseTextSize - minTextSize) * Math.random();

        item.view = new TextView(context);
        item.view.setText(textRandom);
        item.view.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        item.view.setTextColor(this.textColor);
        // The start offset is the rendered width of the text at the 8 dp size already set on the
        // view.
        item.startX = (int) (measureTextWidth(item, textRandom, (int) textSize));

        // Example: a random value of 0.5 gives 5000 + 5000 * 0.5 = 7500 ms.
        item.duration = (int) (minDuration + ((maxDuration - minDuration) * Math.random()));

        // Lines are measured here only if onWindowFocusChanged has not already done so.
        if (lineCount == 0) {
            measuredHeight = getMeasuredHeight();
            lineHeight = getLineHeight();
            lineCount = measuredHeight / lineHeight;
        }

        // random line to place the text on
        item.topMargin = (lineCount == 0 ? random.nextInt(5) : random.nextInt(lineCount)) * lineHeight;

        addItem(item);
    }

    private int getLineHeight() {
        // A throwaway text view measures the first phrase at baseTextSize, and the height of its
        // text bounds serves as the line height for every item.
        ScrollNumItem item = new ScrollNumItem();
        String textRandom = phrases[0];

        item.view = new TextView(context);
        item.view.setText(textRandom);
        item.view.setTextSize(baseTextSize);

        Rect rectBounds = new Rect();
        item.view.getPaint().getTextBounds(textRandom, 0, textRandom.length(), rectBounds);

        return rectBounds.height();
    }

    public float measureTextWidth(ScrollNumItem item, String text, float textSize) {
        Rect rectBounds = new Rect();
        item.view.getPaint().getTextBounds(text, 0, text.length(), rectBounds);
        return rectBounds.width();
    }

    /**
     * scroll start
     */
    public void start() {
        phraseCount = phrases.length;
        textSize = ScreenUtils.dpToPx(8.0F);

        textColor = ContextCompat.getColor(getContext(), R.color.s);
        displayMetrics = getResources().getDisplayMetrics();

        handler.sendEmptyMessageDelayed(0, 0);
    }

    /**
     * scroll stop, remove all items and hide the view
     */
    public void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (getChildCount() > 0) {
            removeAllViews();
        }
        setVisibility(View.GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // These measurements are taken before the size swap below, so lines are counted along the
        // view's original height.
        measuredHeight = getMeasuredHeight();
        lineHeight = getLineHeight();
        lineCount = measuredHeight / lineHeight;
        // The swap and the turn are made once; a later focus change, such as a dialog, keeps them.
        if (getRotation() == 90) {
            return;
        }

        // Width and height are swapped because the quarter turn below exchanges the view's
        // horizontal and vertical extent on screen.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = getMeasuredHeight();
        layoutParams.height = getMeasuredWidth();
        requestLayout();

        // Rotation is about the center, so the view is shifted by half the difference of its
        // sides; for a 1080 by 400 view that is 340 px left and 340 px down.
        int offsetY = Math.abs(getHeight() - getWidth()) / 2;
        int offsetX = offsetY;
        setTranslationX(-offsetX);
        setTranslationY(offsetY);

        setRotation(90);
    }
}
