/*
 * Draws an animated scan ring over the shown image: a static circle, three arcs turning once a
 * second, a band of lit ticks going round every two seconds, and, once face data is set, landmark
 * regions traced one after another over three seconds. onDraw derives every animation from
 * SystemClock.uptimeMillis and calls invalidate to get the next frame, so stopping only ends that
 * loop. setBitmap sets the scale that maps bitmap coordinates onto the ring's square, and setData
 * prepares one Path per region. The listener is told once, when the face trace reaches full
 * progress.
 */
package com.brirovia.fortune.face.feature.widget.face;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FacePointInfo;
import com.brirovia.fortune.face.feature.utils.AttrIds;
import com.brirovia.fortune.face.feature.utils.BitmapUtils;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceScanImageView extends AppCompatImageView implements FaceScanView {
    private Paint ringPaint;
    private Paint arcPaint;
    private Paint highlightPaint;
    private Paint tickPaint;
    private Paint dotPaint;
    private Paint pathPaint;

    private int viewWidth;
    private int viewHeight;

    private Point center = new Point();
    private RectF arcBounds;

    private int radius;
    private int gap;
    private int tickLength;
    private int tickCount = 36;
    private int arcCount = 3;
    private int arcSweep = 70;
    private int highlightCount = tickCount / 6;
    private static final float DOT_RADIUS_DP = 1.5f;
    private int dotRadius;

    private int ringStrokeWidth;
    private int arcStrokeWidth;
    private int tickStrokeWidth;
    private int pathStrokeWidth;
    private int arcPadding;

    private int ringColor;
    private int primaryColor;
    private int primaryDarkColor;
    private int tickColor = Color.WHITE;
    private int topMargin;

    private FacePointInfo facePointInfo;
    private List<Path> facePaths;

    private float scale;
    private boolean paused;

    /**
     * A start time of 0 means not started; each is set on the first call to its progress method
     * and never reset, so time spent stopped still counts.
     */
    private long insideStartTime;
    private long outsideStartTime;
    private long faceStartTime;
    private int insideDuration = 1000;
    private int outsideDuration = 2000;
    private int faceDuration = 3000;

    private ScanFinishListener scanListener;
    private boolean scanFinished = false;

    public FaceScanImageView(Context context) {
        this(context, null);
    }

    public FaceScanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ringColor = Color.parseColor("#99FFFFFF");
        primaryColor = getResources().getColor(R.color.main);
        primaryDarkColor = getResources().getColor(R.color.main_deep);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        arcBounds = new RectF();

        readAttributes(attrs);
        initPaints();
    }

    /**
     * arcBounds is centred on the origin because onDraw translates to the centre first. The top
     * margin of topMargin - gap - tickLength puts the ring's top edge at topMargin, since the ring
     * sits gap + tickLength below the view's top.
     */
    private void layoutToSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;

        center.x = viewWidth / 2;
        center.y = viewHeight / 2;

        arcBounds.left = -radius + arcPadding;
        arcBounds.top = -radius + arcPadding;
        arcBounds.right = radius - arcPadding;
        arcBounds.bottom = radius - arcPadding;

        setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        params.setMargins(0, topMargin - gap - tickLength, 0, 0);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(params);
    }

    private void readAttributes(AttributeSet attrs) {
        ringStrokeWidth = ScreenUtils.dpToPx(1);
        arcStrokeWidth = ScreenUtils.dpToPx(4);
        tickStrokeWidth = ScreenUtils.dpToPx(2);
        arcPadding = ScreenUtils.dpToPx(6);
        gap = ScreenUtils.dpToPx(4);
        tickLength = ScreenUtils.dpToPx(14);
        pathStrokeWidth = ScreenUtils.dpToPx(1);
        dotRadius = ScreenUtils.dpToPx(DOT_RADIUS_DP);
        topMargin = getResources().getDimensionPixelOffset(R.dimen.dv);

        TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.Styleable.faceView);

        radius = getRadius();

        a.recycle();
    }

    private void initPaints() {
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringStrokeWidth);

        arcPaint.setColor(primaryColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcStrokeWidth);

        tickPaint.setColor(tickColor);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(tickStrokeWidth);

        highlightPaint.setColor(primaryDarkColor);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(tickStrokeWidth);

        dotPaint.setColor(Color.WHITE);

        pathPaint.setColor(Color.WHITE);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(pathStrokeWidth);
        pathPaint.setAlpha(153);    // 0.6f
    }

    /**
     * Makes one empty Path per region, and onDraw fills each one on its first pass. A new setData
     * call therefore drops any paths already built, and they are traced again. It reads
     * facePointInfo, so that field must be set first.
     */
    private void createPaths() {
        facePaths = new ArrayList<>();

        for (int i = 0 ; i < facePointInfo.getRegionPoints().size() ; i++) {
            Path path = new Path();
            facePaths.add(path);
        }
    }

    /**
     * Rises linearly from 0 to 1 over faceDuration and then stays at 1; e.g. 1500 ms after the
     * first call it returns 0.5.
     */
    private float getFaceProgress() {
        if (faceStartTime == 0)
            faceStartTime = SystemClock.uptimeMillis();

        float v = (SystemClock.uptimeMillis() - faceStartTime) / (float) faceDuration;

        return Math.max(0, Math.min(v, 1));
    }

    /**
     * Wraps instead of clamping, so the arcs keep turning: 2500 ms after start gives 500 / 1000 =
     * 0.5; the outside version does the same over 2000 ms.
     */
    private float getInsideProgress() {
        if (insideStartTime == 0)
            insideStartTime = SystemClock.uptimeMillis();

        float v = (SystemClock.uptimeMillis() - insideStartTime) % (float) insideDuration / insideDuration;

        return Math.max(0, Math.min(v, 1));
    }

    private float getOutsideProgress() {
        if (outsideStartTime == 0)
            outsideStartTime = SystemClock.uptimeMillis();

        float v = (SystemClock.uptimeMillis() - outsideStartTime) % (float) outsideDuration / outsideDuration;

        return Math.max(0, Math.min(v, 1));
    }

    /**
     * Static so the ring radius can be had without an instance; about 438 px on a 1080 px wide
     * screen.
     */
    public static int getRadius() {
        return (int) (ScreenUtils.screenWidth * 0.40555555f);
    }

    /**
     * Only ends the frame loop. The clocks keep running, so the face trace may be further on, or
     * done, when start resumes it.
     */
    @Override
    public void stop() {
        paused = true;
    }

    @Override
    public void start() {
        paused = false;
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // tsc marks the untranslated state that the face layer returns to; arcsc marks the
        // centred, unrotated state that the arcs and ticks share.
        int tsc = canvas.save();
        canvas.translate(center.x, center.y);

        canvas.drawCircle(0, 0, radius, ringPaint);

        int arcsc = canvas.save();

        if (!paused) {
            // 内圈动画
            canvas.rotate(360 * getInsideProgress());
            for (int i = 0 ; i < arcCount ; i++) {
                // Each pass adds 120 degrees before drawing a 70 degree arc, which spaces the
                // three arcs evenly. The save calls only push states, and restoreToCount below
                // pops them all.
                canvas.rotate(360 / arcCount);
                canvas.drawArc(arcBounds, 0, arcSweep, false, arcPaint);
                canvas.save();
            }
            canvas.restoreToCount(arcsc);

            // 外圈动画
            int highlight = (int) (getOutsideProgress() * tickCount);
            // The lit band runs from progress * 36 to that index + 6 and wraps past the last tick;
            // e.g. progress 0.9 gives 32 and 38, lighting ticks 32 to 35 and 0 to 2.
            int end = highlight + highlightCount;
            for (int i = 0 ; i < tickCount ; i++) {
                Paint paint;

                if (i <= end && i >= highlight || (end >= tickCount && i <= end - tickCount))
                    paint = highlightPaint;
                else
                    paint = tickPaint;

                // Integer 360 / 36 is 10 degrees, applied before each line, so tick i is drawn at
                // (i + 1) * 10 degrees, gap outside the ring.
                canvas.rotate(360 / tickCount);
                canvas.drawLine(radius + gap, 0, radius + gap + tickLength, 0, paint);
                canvas.save();
            }

            canvas.restoreToCount(tsc);
            // Moves the origin to the top-left corner of the ring's bounding square and scales, so
            // face point coordinates are read in bitmap pixels. scale stays 0 until setBitmap
            // runs.
            canvas.translate(center.x - radius, center.y - radius);
            canvas.scale(scale, scale);

            if (facePointInfo != null) {
                float progress = getFaceProgress();

                for (int i = 0 ; i < facePointInfo.getRegionPoints().size() ;  i++) {
                    // A new region appears at each 0.1 of progress, i.e. every 300 ms, so at 1500
                    // ms regions 0 to 5 are shown. A region with an index above 10 never passes,
                    // since progress stops at 1.
                    if (progress < i * 0.1f)
                        break;

                    Path path = facePaths.get(i);
                    boolean emptyPath = path.isEmpty();

                    for (int j = 0 ; j < facePointInfo.getRegionPoints().get(i).size() ; j++) {
                        FacePointInfo.FacePoint point = facePointInfo.getRegionPoints().get(i).get(j);

                        // Points go into the path only on the frame where the path is first found
                        // empty, and later frames reuse it; the dots are redrawn on every frame.
                        if (emptyPath) {
                            if (j == 0)
                                path.moveTo(point.positionX, point.positionY);
                            else
                                path.lineTo(point.positionX, point.positionY);
                        }

                        canvas.drawCircle(point.positionX, point.positionY, dotRadius, dotPaint);
                    }

                    canvas.drawPath(path, pathPaint);

                    // Fires at most once, on the first region drawn after the clamped progress
                    // reaches exactly 1; with no regions it never fires.
                    if (progress == 1.0f && !scanFinished && scanListener != null) {
                        scanListener.onScanFinished();
                        scanFinished = true;
                    }
                }
            }

            // While paused nothing reaches this call, so only the ring is drawn and the frames
            // stop.
            invalidate();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs: the view is always a square that fits the ring plus the ticks
        // on both sides.
        int width = (radius + gap + tickLength) * 2;
        int height = (radius + gap + tickLength) * 2;

        layoutToSize(width, height);

        setMeasuredDimension(width, height);
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);

        // Dot radius and stroke width are divided by scale because the canvas is later scaled by
        // it, which keeps them the same size on screen.
        scale = 1.0f / BitmapUtils.calcScaleFactor(bitmap.getWidth());
        // Divides the base size, not the current value, so a second call gives the same size.
        dotRadius = (int) (ScreenUtils.dpToPx(DOT_RADIUS_DP) / scale);
        pathPaint.setStrokeWidth(pathStrokeWidth / scale);
    }

    @Override
    public void setData(FacePointInfo info) {
        facePointInfo = info;
        createPaths();
    }

    @Override
    public void setOnScanListener(ScanFinishListener listener) {
        scanListener = listener;
    }
}
