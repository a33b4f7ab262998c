/*
 * A full-area overlay that draws a tinted rectangle over its bounds and shows a rotating spinner
 * inside a centered box. showIn adds the overlay to a given parent or, when none is given, to the
 * activity window's decor view, then starts the animations. dismiss removes it from that same
 * parent and stops them. The showing flag turns a repeated show or dismiss into a no-op, so the
 * two calls must alternate. A dots animation appends one of four suffixes to a message string, but
 * only when animateDots is set.
 */
package com.brirovia.fortune.face.feature.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;

/**
 * 全局加载浮层
 */
public class LoadingOverlay extends FrameLayout {
    // 背景画笔
    private Paint paint;
    /**
     * Holds the spinner. It is created by buildContent, which must run before buildSpinner adds
     * the spinner to it.
     */
    private LinearLayout contentLayout;
    // 是否正在显示
    private boolean showing = false;
    /**
     * Computed once when the class loads and used on all four sides of the content box.
     */
    private static final int padding = ScreenUtils.dpToPx(16f);

    private TextView messageView;
    private ImageView spinnerView;
    /**
     * Last value seen from the dots animator, so the text is only rewritten when the value
     * changes.
     */
    private int dotIndex;
    /**
     * String resource used as the message prefix both by the dots listener and by getMaxTextWidth.
     */
    private int messageResId;
    private ObjectAnimator rotateAnimator;
    private ValueAnimator dotsAnimator;
    /**
     * Index 0 is empty and the last entry is the longest, which getMaxTextWidth uses to measure
     * the widest possible text.
     */
    private String[] dots = new String[]{"", ".", ". .", ". . ."};
    /**
     * Remembered so dismiss removes the overlay from the same parent that showIn added it to.
     */
    private ViewGroup parentView;
    private boolean animateDots;
    private Context activityContext;

    public LoadingOverlay(@NonNull Context context) {
        this(context, null);
    }

    public LoadingOverlay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 这里的context一定是activity的context, 因为最后需要通过activity获取最外层布局
        activityContext = context;
        init();
    }

    /**
     * The order of the calls matters: buildSpinner adds to contentLayout, so calling it before
     * buildContent would hit a null layout.
     */
    private void init() {
        // 基础绘制
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // onDraw paints this color over the whole view, on top of the background resource set on
        // the next line.
        paint.setColor(getResources().getColor(R.color.fb));
        setBackgroundResource(R.color.hg);
        // 构建内容
        buildContent();
        // 构建spinner
        buildSpinner();
    }

    private void buildContent() {
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The box wraps its content, is centered in the overlay and is at least 100dp on each
        // side.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        contentLayout.setBackground(getContext().getResources().getDrawable(R.drawable.f9));
        contentLayout.setPadding(padding, padding, padding, padding);
        contentLayout.setMinimumWidth(ScreenUtils.dpToPx(100f));
        contentLayout.setMinimumHeight(ScreenUtils.dpToPx(100f));
        addView(contentLayout, layoutParams);
    }

    private void buildSpinner() {
        spinnerView = new ImageView(getContext());
        spinnerView.setImageResource(R.drawable.tn);
        int size = ScreenUtils.dpToPx(40f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        spinnerView.setLayoutParams(layoutParams);
        contentLayout.addView(spinnerView);
    }

    /**
     * 执行显示动画, 将自身添加到parentView
     */
    public void show() {
        // Passing null makes showIn fall back to the activity's decor view.
        showIn(null);
    }

    /**
     * 执行显示动画, 将自身添加到parentView
     * @param parent 父布局
     */
    public void showIn(ViewGroup parent) {
        if (!showing) {
            parentView = parent;
            // 默认parent为空, 则以页面根布局为parent
            if (parentView == null) {
                // The cast needs activityContext to be an Activity; any other Context throws a
                // ClassCastException here.
                parentView = (FrameLayout) ((Activity) activityContext).getWindow().getDecorView();
            }
            parentView.addView(this);
            startAnimations();
            showing = true;
        }
    }

    public void dismiss() {
        // 从parentView移除自身并停止动画
        if (showing) {
            if (parentView != null) {
                parentView.removeView(this);
            }
            stopAnimations();
            showing = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after super.onDraw, so the paint's color covers the full bounds over the
        // background.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    private void startAnimations() {
        // Stopping first means a restart never leaves a second animator running on the same views.
        stopAnimations();
        // 转圈动画
        startRotation();
        // 点点点动画
        startDotsAnimation();
    }

    private void stopAnimations() {
        // Each animator is cancelled and dropped only while it is running; one that is not running
        // keeps its reference until startAnimations replaces it.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (dotsAnimator != null && dotsAnimator.isRunning()) {
            dotsAnimator.cancel();
            dotsAnimator = null;
        }
    }

    private void startRotation() {
        rotateAnimator = ObjectAnimator.ofFloat(spinnerView, View.ROTATION, 0, 360);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // One full turn every 2000 ms at constant speed, because of the linear interpolator,
        // repeating until cancelled.
        rotateAnimator.setDuration(2000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    private void startDotsAnimation() {
        if (animateDots) {
            // Produces ints from 0 up to dots.length (4) once per second. The listener takes the
            // value modulo 4, so 4 shows the empty suffix, the same as 0.
            dotsAnimator = ValueAnimator.ofInt(0, dots.length).setDuration(1000);
            dotsAnimator.setRepeatCount(ValueAnimator.INFINITE);
            dotsAnimator.addUpdateListener(new DotsAnimatorListener());
            dotsAnimator.start();
        }
    }

    /**
     * Measures the message plus the longest suffix at 16sp with unspecified specs, giving the
     * widest width the text can reach.
     */
    private int getMaxTextWidth() {
        TextView textView = new TextView(getContext());
        textView.setTextSize(16f);
        textView.setText(getContext().getResources().getString(messageResId) + dots[dots.length - 1]);
        textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the overlay, so views beneath it get no touch events
        // while it is shown.
        return true;
    }

    class DotsAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int v = (int) animation.getAnimatedValue();
            // Several frames usually carry the same int, and this check skips setText for the
            // repeats.
            if (dotIndex != v) {
                dotIndex = v;
                // The modulo keeps the final animated value, dots.length, inside the array.
                messageView.setText(getContext().getResources().getString(messageResId) + dots[dotIndex % dots.length]);
            }
        }
    }
}
