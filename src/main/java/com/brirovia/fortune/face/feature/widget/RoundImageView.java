/*
 * Rounds an image view's corners, or crops it to a circle or pill shape, by masking its drawing
 * with a white rounded-rectangle bitmap in an offscreen layer. The mask is rebuilt on every size
 * change, using the attribute radius or, in circle mode, half the shorter side.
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
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.brirovia.fortune.face.feature.utils.AttrIds;

public class RoundImageView extends AppCompatImageView{
    private Xfermode xferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Paint maskPaint;
    private Bitmap maskBitmap;
    private float cornerRadius = 12;//px
    private boolean circle = false;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, AttrIds.Styleable.roundImageView, 0, 0);
        // Attribute index 4 gives the radius, default 12 px, and index 3 turns on circle mode.
        cornerRadius = attributes.getDimensionPixelSize(4, 12);
        circle = attributes.getBoolean(3, false);
        attributes.recycle();
        initPaint();
    }

    private void initPaint() {
        // Ensures the overridden draw runs and applies the mask.
        setWillNotDraw(false);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(Color.WHITE);
    }

    private void buildMask() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }

        // Either failure is printed and leaves maskBitmap null, so the view draws without a mask.
        try {
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }

        if (maskBitmap != null) {
            float radius = this.cornerRadius;

            if (circle) {
                // Half the shorter side: a 200 by 120 view gets radius 60, so the result is a full
                // circle only when the view is square.
                radius = Math.min(maskBitmap.getWidth() >> 1, maskBitmap.getHeight() >> 1);
            }

            new Canvas(maskBitmap).drawRoundRect(new RectF(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()),
                    radius, radius, maskPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (maskBitmap != null) {
            // The layer opens with maskPaint while its transfer mode is null, so content
            // composites normally. DST_IN is set only for the mask bitmap and is cleared before
            // the next frame or mask build.
            int layerID = canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            maskPaint.setXfermode(xferMode);
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            maskPaint.setXfermode(null);
            canvas.restore();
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
    /**
     * Only stored here; the mask uses it the next time the size changes.
     */
    public  void setRadius(float radius) {
        this.cornerRadius = radius;
    }
}
