/*
 * Clips the layout and its children to a rounded rectangle. It draws them into an offscreen layer
 * and masks that layer with a white rounded-rectangle bitmap. onSizeChanged rebuilds the mask at
 * the new size and draw applies it on every frame; when no mask exists the layout draws unclipped.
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
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.brirovia.fortune.face.feature.utils.AttrIds;

public class RoundConstraintLayout extends ConstraintLayout {
    private Xfermode xferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Paint maskPaint;
    private Bitmap maskBitmap;
    private final Paint clearPaint = new Paint();
    private float cornerRadius = 12;//px

    public RoundConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray t = context.obtainStyledAttributes(attrs, AttrIds.Styleable.roundConstraintLayout, 0, 0);
        // The corner radius comes from the styleable's first attribute and defaults to 12 px.
        cornerRadius = t.getDimensionPixelSize(0, 12);
        t.recycle();
        initPaint();
    }

    private void initPaint() {
        // Without this a ViewGroup can be drawn through dispatchDraw alone, skipping the
        // overridden draw and its mask.
        setWillNotDraw(false);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(Color.WHITE);

    }

    private void buildMask() {
        // A zero width or height returns early and keeps any previous mask, since createBitmap
        // rejects empty sizes.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }

        // An out-of-memory failure leaves maskBitmap null, so draw falls back to no clipping.
        try {
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ignored) {
        }

        if (maskBitmap != null) {
            float radius = this.cornerRadius;

            Canvas canvas = new Canvas(maskBitmap);
            canvas.drawRoundRect(new RectF(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()),
                    radius, radius, maskPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (maskBitmap != null) {
            int layerID = canvas.saveLayer(0, 0, getWidth(), getHeight(), clearPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            // DST_IN keeps layer pixels only where the mask is opaque, which cuts off the corners.
            // The mode is cleared afterwards because buildMask draws the mask with this same
            // paint.
            maskPaint.setXfermode(xferMode);
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            maskPaint.setXfermode(null);
            canvas.restoreToCount(layerID);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildMask();
    }


}
