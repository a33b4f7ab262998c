/*
 * A text view whose whole drawing, background included, is clipped to a rounded rectangle, or to a
 * radius of half the shorter side when the circle attribute is set. Its background can also switch
 * to a press color while it is touched. onSizeChanged rebuilds an opaque white mask bitmap
 * matching the view's size, and draw renders the normal text view into an offscreen layer, then
 * keeps only the pixels under that mask. Until a nonzero size has been seen the mask is null and
 * drawing is not clipped. Touch handling only recolors the background and always hands the event
 * on to the text view.
 */
package com.brirovia.fortune.face.feature.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brirovia.fortune.face.feature.utils.AttrIds;

public class RoundTextView extends android.support.v7.widget.AppCompatTextView {
    private float cornerRadius = 12;
    private int normalColor = 0;
    private int pressedColor = 0;
    private boolean circle;
    private Bitmap maskBitmap;
    private Paint maskPaint;
    private Xfermode xfermode;
    /**
     * Passed to saveLayer in draw; a plain paint composites the masked layer back unchanged.
     */
    private final Paint layerPaint = new Paint();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // Attributes are read by index from the styleable array. Absent values fall back to a 12
        // px radius, no circle, and a press color of 0, which turns press tinting off.
        TypedArray ta = context.obtainStyledAttributes(attrs, AttrIds.Styleable.roundTextView, 0, 0);
        cornerRadius = ta.getDimensionPixelSize(4, 12);
        circle = ta.getBoolean(3, false);
        pressedColor = ta.getColor(5, 0);
        ta.recycle();
        init();
    }

    private void init() {
        setWillNotDraw(false);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(Color.WHITE);

        // The resting color is taken only from a plain color background; any other background
        // leaves normalColor at 0, so releasing a press sets a fully transparent background.
        Drawable drawable = getBackground();
        if (drawable instanceof ColorDrawable) {
            normalColor = ((ColorDrawable) drawable).getColor();
        }
    }

    private boolean isOutside(MotionEvent event) {
        // The bounds are inclusive, so a touch exactly on the right or bottom edge still counts as
        // inside.
        return event.getY() < 0 || event.getY() > getMeasuredHeight()
                || event.getX() < 0 || event.getX() > getMeasuredWidth();
    }

    private void buildMask() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The old mask is recycled before a new one is made, so at most one mask bitmap is held
        // after each size change.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        try {
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError | IllegalArgumentException ignore) {
        }
        if (maskBitmap == null) {
            return;
        }

        float radius = cornerRadius;
        if (circle) {
            // Example: an 80 by 200 px view gets a radius of min(40, 100) = 40, so both short ends
            // become full half circles.
            radius = Math.min(maskBitmap.getWidth() >> 1, maskBitmap.getHeight() >> 1);
        }
        Canvas canvas = new Canvas(maskBitmap);
        RectF rect = new RectF(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
        canvas.drawRoundRect(rect, radius, radius, maskPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        if (maskBitmap != null) {
            int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            // DST_IN keeps the layer's pixels only where the mask is opaque and scales them by the
            // mask's alpha at the antialiased edge. Clearing the mode afterwards leaves maskPaint
            // plain for the next buildMask.
            maskPaint.setXfermode(xfermode);
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            maskPaint.setXfermode(null);
            canvas.restoreToCount(layerId);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildMask();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pressedColor == 0) return super.onTouchEvent(event);

        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundColor(pressedColor);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(normalColor);
                break;
            default:
                break;
        }
        // Any event outside the bounds, such as a move to x = -5, drops the press color even
        // though the gesture goes on.
        if (isOutside(event)) {
            setBackgroundColor(normalColor);
        }
        return super.onTouchEvent(event);
    }
}
