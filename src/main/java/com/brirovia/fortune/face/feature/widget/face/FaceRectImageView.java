/*
 * Draws a photo scaled to fit and centred, then marks one face with a rectangle and a text bubble
 * whose small arrow points at the box. All geometry is worked out in onMeasure: computeScale sets
 * the fit scale and centring offset, updateFaceRect maps the face box into view pixels, and
 * layoutText picks the side with more room, places the bubble and clamps it inside the view
 * through layoutArrow. onDraw translates by the offset, so everything is drawn in image
 * coordinates. setImageBitmap must come first to supply the sizes, and setFaceInfo takes effect
 * only on the next measure.
 */
package com.brirovia.fortune.face.feature.widget.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FaceInfo;
import com.brirovia.fortune.face.feature.utils.BitmapUtils;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;
import com.brirovia.fortune.face.feature.widget.RoundImageView;

/**
 * 功能描述: 获取人脸返回bitmap, 根据bitmap,view的大小缩放。
 */

public class FaceRectImageView extends RoundImageView {

    private FaceInfo faceInfo;
    private int bitmapWidth;
    private int bitmapHeight;
    private int viewWidth;
    private int viewHeight;
    /**
     * Face-box values are multiplied by this alone, so they are taken to be in the bitmap scaled
     * by the upload ratio, the same space that computeScale divides by.
     */
    private float scale;
    /**
     * Left and top margins of the centred image. onDraw translates by this offset, so faceRect and
     * textRect are relative to the image's corner, not the view's.
     */
    private Point imageOffset = new Point();

    // 人脸信息
    private int strokeWidth;
    private RectF faceRect = new RectF();
    private Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 文字区域背景色
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 文字三角形箭头
    private Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path arrowPath = new Path();
    private CornerPathEffect cornerEffect;

    private int arrowGap = ScreenUtils.dpToPx(6f);
    private int arrowWidth = ScreenUtils.dpToPx(8f);
    private int arrowHeight = ScreenUtils.dpToPx(8f);

    // 文字区域
    private String labelText = "";
    private StaticLayout textLayout;
    private int textWidth = ScreenUtils.dpToPx(125);
    private RectF textRect = new RectF();
    private int textPadding = ScreenUtils.dpToPx(6f);
    private int labelCornerRadius = ScreenUtils.dpToPx(2f);
    // 脸部距离框区域的左右偏移
    private int labelOffset = ScreenUtils.dpToPx(12f);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public FaceRectImageView(Context context) {
        this(context, null);
    }

    public FaceRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        strokeWidth = ScreenUtils.dpToPx(2f);
        facePaint.setStyle(Paint.Style.STROKE);
        facePaint.setStrokeWidth(strokeWidth);
        facePaint.setColor(getResources().getColor(R.color.main));

        fillPaint.setColor(getResources().getColor(R.color.main));
        fillPaint.setAlpha(204);
        textPaint.setColor(Color.WHITE);
        textPaint.setDither(false);
        textPaint.setTextSize(ScreenUtils.dpToPx(12));

        arrowPaint.setColor(getResources().getColor(R.color.main));
        arrowPaint.setAlpha(204);
        cornerEffect = new CornerPathEffect(ScreenUtils.dpToPx(3f));
    }

    private void layoutArrow(int gravity) {
        // 偏移mask
        float offsetX = 0f;
        // The bubble is clamped to the view, whose edges in these shifted coordinates are minus
        // imageOffset and the view size minus imageOffset. For example, imageOffset.x 37 and a
        // bubble left at -50 give offsetX 13, which moves the left edge to -37, the view's own
        // left edge.
        if (textRect.left < -imageOffset.x) {
            // 偏移至左边界
            offsetX = -(textRect.left + imageOffset.x);
        } else if (textRect.right > (viewWidth - imageOffset.x)) {
            offsetX = viewWidth - (textRect.right + imageOffset.x);
        }


        float offsetY = 0f;
        textRect.left = textRect.left + offsetX;
        textRect.right = textRect.right + offsetX;
        // text区域偏移
        if (textRect.top < -imageOffset.y) {
            offsetY = -(textRect.top + imageOffset.y);
        } else if (textRect.bottom > (viewHeight - imageOffset.y)) {
            offsetY = viewHeight - (textRect.bottom + imageOffset.y);
        }
        textRect.top = textRect.top + offsetY;
        textRect.bottom = textRect.bottom + offsetY;

        // The arrow follows only the vertical shift, so it stays centred on the box while the
        // bubble may slide sideways.
        arrowPath.reset();
        // With the bubble above, the path starts at the arrow's left corner over the box and dips
        // to a tip that points down at the box. With it below, the path starts at the left corner
        // under the box and rises to a tip that points up.
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            arrowPath.moveTo((faceRect.left + faceRect.right) / 2 - arrowWidth / 2, faceRect.top - (arrowGap + 0.5f) - arrowHeight);
            // 处理偏移
            arrowPath.rMoveTo(0, offsetY);
            arrowPath.rLineTo(arrowWidth / 2, arrowHeight);
            arrowPath.rLineTo(arrowWidth / 2, -arrowHeight);
        } else {
            arrowPath.moveTo((faceRect.left + faceRect.right) / 2, faceRect.bottom + (arrowGap + 0.5f));
            // 处理偏移
            arrowPath.rMoveTo(-arrowWidth / 2, arrowHeight);
            arrowPath.rMoveTo(0, offsetY);

            arrowPath.rLineTo(arrowWidth / 2, -arrowHeight);
            arrowPath.rLineTo(arrowWidth / 2, arrowHeight);
        }
    }

    /**
     * Computes the scale that fits the bitmap into the view and the offset that centers it.
     */
    private void computeScale() {
        // Example: a 300x300 view, a 600x800 bitmap and ratio 1 give heightScale = 0.375,
        // widthScale = 0.5 and scale = 0.375. The image is then 225 px wide, so imageOffset =
        // (37, 0). This needs the bitmap sizes from setImageBitmap.
        float ratio = getUploadPhotoScaleRatio();
        float heightScale = viewHeight / (bitmapHeight * ratio);
        float widthScale = viewWidth / (bitmapWidth * ratio);
        scale = Math.min(heightScale, widthScale);

        imageOffset.x = (int) ((viewWidth - scale * bitmapWidth * ratio) / 2);
        imageOffset.y = (int) ((viewHeight - scale * bitmapHeight * ratio) / 2);
    }

    private void updateFaceRect() {
        if (faceInfo != null) {
            float x = faceInfo.getBoxX() * scale - strokeWidth / 2;
            float y = faceInfo.getBoxY() * scale - strokeWidth / 2;
            faceRect.set(x, y,
                    x + faceInfo.getBoxWidth() * scale + strokeWidth / 2,
                    y + faceInfo.getBoxHeight() * scale + strokeWidth / 2);
        }
    }

    private void layoutText() {
        // A StaticLayout reports the width it was given, so the bubble is always 125 dp plus two
        // paddings wide whatever the text length; only its height grows with more lines.
        textLayout = new StaticLayout(labelText, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, false);

        // Layout text first
        int direction = getTextLayoutGravity();

        // update left point
        float x = 0f;
        float y = 0f;

        if ((direction & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            // On the left, the text area ends labelOffset right of the box centre. On the right,
            // the bubble starts labelOffset left of that centre, so either way it overlaps the
            // centre line.
            x = (faceRect.left + faceRect.right) / 2 + labelOffset - textLayout.getWidth();
        } else {
            x = (faceRect.left + faceRect.right) / 2 - labelOffset;
        }
        // update top point
        if ((direction & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            // Above the box, the bubble's bottom ends arrowHeight plus arrowGap above
            // faceRect.top; below it, the bubble's top starts the same distance under
            // faceRect.bottom.
            y = faceRect.top - arrowHeight - arrowGap - textLayout.getHeight() - textPadding * 2;
        } else {
            y = faceRect.bottom + arrowHeight + arrowGap;
        }
        textRect.set(x, y, x + textLayout.getWidth() + textPadding * 2, y + textLayout.getHeight() + textPadding * 2);

        layoutArrow(direction);
    }

    private int getTextLayoutGravity() {
        int direction;
        // The free space on each side is compared. The left gap is faceRect.left, and the right
        // gap is the view width less the offset less faceRect.right. For example, left 200, right
        // 250, view width 300 and offset 37 leave 13 on the right, so the label goes left.
        if (faceRect.left > viewWidth - imageOffset.x - faceRect.right) {
            direction = Gravity.LEFT;
        } else {
            direction = Gravity.RIGHT;
        }
        if (faceRect.top > viewHeight - imageOffset.y - faceRect.bottom) {
            return direction | Gravity.TOP;
        } else {
            return direction | Gravity.BOTTOM;
        }
    }

    private float getUploadPhotoScaleRatio() {
        return BitmapUtils.calcScaleFactor(bitmapWidth);
    }

    /**
     * Set faceInfo and explain.
     */
    public void setFaceInfo(FaceInfo faceInfo, String explain) {
        this.faceInfo = faceInfo;
        this.labelText = explain;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int save = canvas.save();
        canvas.translate(imageOffset.x, imageOffset.y);
        canvas.drawRect(faceRect, facePaint);

        arrowPaint.setPathEffect(cornerEffect);
        canvas.drawPath(arrowPath, arrowPaint);

        // 画矩形
        canvas.drawRoundRect(textRect, labelCornerRadius, labelCornerRadius, fillPaint);
        // 平移画文字
        canvas.translate(textRect.left + textPadding, textRect.top + textPadding);
        // textLayout is created only in onMeasure, so drawing relies on a measure pass having run
        // first.
        textLayout.draw(canvas);

        canvas.restoreToCount(save);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Order matters here: updateFaceRect needs the new scale, and layoutText needs the new
        // face rectangle and offset.
        computeScale();
        updateFaceRect();

        layoutText();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // A null bitmap keeps the previous sizes, so the next measure still scales with them.
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }
    }
}
