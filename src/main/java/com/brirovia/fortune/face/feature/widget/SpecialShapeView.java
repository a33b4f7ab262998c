/*
 * A plain view that fills its bounds with one shape in one color, both read from attributes. A
 * shape type of 1 draws a triangle pointing up, 2 draws a half disc hanging from the top edge, and
 * any other value draws nothing. The size comes from onSizeChanged, so nothing is visible before
 * the first layout.
 */
package com.brirovia.fortune.face.feature.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.utils.AttrIds;

public class SpecialShapeView extends View {
    private int shapeWidth;
    private int shapeHeight;
    private Paint paint;
    private Path path;
    private int shapeType;//1:三角形 2:半圆
    private int color;

    public SpecialShapeView(Context context) {
        this(context, null);
    }

    public SpecialShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                AttrIds.Styleable.specialShapeView, 0, 0);
        // Without attributes, the shape type defaults to 1, the triangle, and the color to a
        // resource default.
        shapeType = ta.getInteger(0, 1);
        color = ta.getColor(1, ContextCompat.getColor(getContext(), R.color.w));
        ta.recycle();

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setStyle(Paint.Style.FILL);//设置画笔类型，FILL为填充
        paint.setColor(color);//设置画笔颜色
        path = new Path();
    }

    /**
     * 绘制三角形（顶点朝上）
     */
    private void drawTriangle(Canvas canvas) {
        path.reset();
        path.moveTo(0, shapeHeight);// 此点为多边形的起点
        path.lineTo(shapeWidth, shapeHeight);
        // Integer division places the apex at x = 12 for a 25 px width.
        path.lineTo(shapeWidth / 2, 0);
        path.close(); // 使这些点构成封闭的多边形

        canvas.drawPath(path, paint);
    }

    /**
     * 绘制半圆
     */
    private void drawSemicircle(Canvas canvas) {
        // The oval runs from -height to height, so it is centered on the top edge. A sweep from 0
        // to 180 degrees, clockwise from the right, draws its lower half, which fills the view
        // from top to bottom, and useCenter closes the arc through the center into a solid half
        // disc.
        RectF oval = new RectF(0, -shapeHeight, shapeWidth, shapeHeight);// 设置个新的长方形
        canvas.drawArc(oval, 0, 180, true, paint);// 绘制半圆
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shapeType == 1) {
            drawTriangle(canvas);
        } else if (shapeType == 2) {
            drawSemicircle(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.shapeWidth = w;
        this.shapeHeight = h;
    }
}
