/*
 * Darkens the whole view except for a circular window, which can be outlined by a ring. The circle
 * is centred horizontally, its top sits topMargin below the view's top, and its radius is a fixed
 * fraction of the screen width. Callers can read the centre, radius and margin to place content
 * inside the window.
 */
package com.brirovia.fortune.face.feature.widget.face;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.utils.AttrIds;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;

public class CircleMaskView extends View {
    private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint();
    private int viewWidth;
    private int viewHeight;

    private int radius;
    private int topMargin;
    private int fillColor;
    private int strokeColor;
    private int strokeWidth;
    private Path fillPath = new Path();
    private Path strokePath = new Path();

    public CircleMaskView(Context context) {
        this(context, null);
    }

    public CircleMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before the paints are set up, because initPaints copies the colours
        // and stroke width from the fields.
        readAttributes(attrs);
        initPaints();
    }

    private void initPaints() {
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    private void readAttributes(AttributeSet attributes) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributes, AttrIds.Styleable.circleMaskView);
        // The radius ignores attributes; for a screen width of 1000 px it is 405.
        radius = (int) (ScreenUtils.screenWidth * 0.40555555F);
        // The styleable indices read are 4, 0, 2 and 3. The defaults are a dimension resource for
        // the margin, translucent black for the fill, white for the stroke and a stroke width of
        // 0, which turns the ring off.
        topMargin = typedArray.getDimensionPixelSize(
                4,
                getResources().getDimensionPixelSize(R.dimen.dv));
        fillColor = typedArray.getColor(
                0,
                Color.parseColor("#7f000000"));
        strokeColor = typedArray.getColor(
                2,
                Color.WHITE);
        strokeWidth = typedArray.getDimensionPixelSize(
                3,
                0);
        typedArray.recycle();
    }

    public Point getCircleCenterPoint() {
        Point point = new Point();
        // Uses getWidth, so the result is meaningful only after layout; before that x is 0.
        point.x = getWidth() / 2;
        point.y = topMargin + radius;
        return point;
    }

    public int getRadius() {
        return radius;
    }

    public int getTopMargin() {
        return topMargin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        fillPath.reset();
        // The rectangle is traced down, right and then up, the opposite direction to the clockwise
        // circle. Under the path's default winding fill rule the two cancel inside the circle,
        // which leaves the window unfilled.
        fillPath.moveTo(0, 0);
        fillPath.rLineTo(0, viewHeight);
        fillPath.rLineTo(viewWidth, 0);
        fillPath.rLineTo(0, -viewHeight);

        fillPath.close();
        fillPath.addCircle(viewWidth / 2, topMargin + radius, radius, Path.Direction.CW);
        canvas.drawPath(fillPath, fillPaint);

        if (strokeWidth > 0) {
            strokePath.reset();
            strokePath.addCircle(viewWidth / 2, topMargin + radius, radius, Path.Direction.CW);
            canvas.drawPath(strokePath, strokePaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
