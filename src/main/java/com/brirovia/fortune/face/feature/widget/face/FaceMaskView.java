/*
 * Darkens the whole view except a rectangular window and exposes that window's bounds to other
 * code. Size, offset and colour come from attributes once, at construction; the window is placed
 * in onSizeChanged, and the path is rebuilt from it on every draw.
 */
package com.brirovia.fortune.face.feature.widget.face;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.utils.AttrIds;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;

public class FaceMaskView extends View {

    private int viewWidth;
    private int viewHeight;

    private int maskColor;

    private int rectWidth;
    private int rectHeight;
    private int topOffset;

    private Rect maskRect = new Rect();
    private Paint maskPaint = new Paint();
    private Path maskPath = new Path();

    public FaceMaskView(Context context) {
        this(context, null);
    }

    public FaceMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    private void initPaint() {
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(maskColor);
    }

    private void readAttributes(AttributeSet attrs) {
        // Indices 0, 4, 5 and 6 are positions in the faceView styleable array; any attribute that
        // is missing falls back to the default passed with it.
        TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.Styleable.faceView);

        topOffset = a.getDimensionPixelSize(4, getResources().getDimensionPixelSize(R.dimen.dv));
        maskColor = a.getColor(0, Color.parseColor("#7f000000"));

        // The default window is square, sized as a fraction of screen width, e.g. about 870 px on
        // a 1080 px wide screen.
        int size = (int) (ScreenUtils.screenWidth * 0.8055556f);
        rectWidth = a.getDimensionPixelSize(5, size);
        rectHeight = a.getDimensionPixelSize(6, size);

        a.recycle();

        initPaint();
    }

    /**
     * Returns the live Rect, not a copy; it stays all zero until the first onSizeChanged.
     */
    public Rect getMaskRect() {
        return maskRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        maskPath.reset();
        maskPath.moveTo(0, 0);
        maskPath.rLineTo(0, viewHeight);
        maskPath.rLineTo(viewWidth, 0);
        maskPath.rLineTo(0, -viewHeight);
        maskPath.close();
        // The outer contour runs down, right, then up, the opposite turn to this clockwise
        // rectangle, so under the path's default winding fill the window is left unpainted.
        maskPath.addRect(maskRect.left, maskRect.top, maskRect.right, maskRect.bottom, Path.Direction.CW);

        canvas.drawPath(maskPath, maskPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The window is centred across the width and hung topOffset below the top; a 1080 px view
        // with an 870 px window gives left 105 and right 975.
        viewWidth = w;
        viewHeight = h;

        // 扫描区域
        maskRect.left = (viewWidth - rectWidth) / 2;
        maskRect.right = maskRect.left + rectWidth;
        maskRect.top = topOffset;
        maskRect.bottom = maskRect.top + rectHeight;
    }
}
