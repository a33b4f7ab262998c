/*
 * Draws a hexagonal radar chart of six scores: a tinted hexagon background, dashed spokes, four
 * concentric rings, a filled score polygon, a label and number beside each axis, and optionally an
 * average in the middle. setData fills six ScoreItem entries and requests layout. onMeasure then
 * derives the geometry from the width and rebuilds both paths, and onDraw paints them with the
 * styling the setters chose. Axis 0 points straight up and each later axis sits 60 degrees
 * clockwise of the previous one; item i, colors[i] and axis i match by index throughout.
 */
package com.brirovia.fortune.face.feature.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.MetricsBean;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeRating;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class PolygonRatingView extends View {



    /**
     * One colour per axis, indexed like items, used for the outer dots and, unless a score colour
     * is set, for the score numbers.
     */
    private static final int[] colors = {
            Color.parseColor("#5B607D"),
            Color.parseColor("#575B78"),
            Color.parseColor("#4E526D"),
            Color.parseColor("#464A63"),
            Color.parseColor("#3E4057"),
            Color.parseColor("#3A3C53")
    };
    private static final int labelSize = ScreenUtils.dpToPx(16.0F);
    private static final int valueSize = ScreenUtils.dpToPx(14.0F);
    private static final int averageTextSize = ScreenUtils.dpToPx(40.0F);
    /**
     * 5px dash followed by a 5px gap for the spokes.
     */
    private static final float[] dashIntervals = {5, 5};
    private Paint linesPaint;
    private Paint dashPaint;
    private Paint fillPaint;
    private Paint textPaint;
    private int fillColor;
    /**
     * Hexagon radius in pixels, a quarter of the view width; every distance in the drawing is a
     * multiple of it.
     */
    private float unit;
    private float centerY;
    private float centerX;
    /**
     * In dp, converted to pixels on every draw.
     */
    private int dotsRadius = 6;
    private boolean gradientFill = true;
    private int solidLineColor = Color.parseColor("#2B3748");
    private Paint solidLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A score equal to this reaches the outer ring, where the guide hexagon's vertices are.
     */
    private float maxScore = 5.0F;
    private int scoreTextSize = labelSize;
    private Paint dotPaint;
    private Paint backgroundPaint;

    public PolygonRatingView(Context context) {
        super(context);
    }

    private int titleColor;
    private Matrix rotationMatrix, guideMatrix;
    private Path polygonPath, guidePath;
    private boolean showAverage = true;
    private Paint averagePaint;
    private float average;
    private List<ScoreItem> items = new ArrayList<>();
    /**
     * Spokes start at the center instead of at the innermost ring.
     */
    private boolean dotsAtCenter;
    private int dotsColor;
    private boolean hasDotsColor;
    private int scoreColor;
    private boolean scoreColorSet;
    private boolean showPercent;
    /**
     * Maps scores onto the outer 60% of the radius, so a zero score sits on the innermost ring at
     * 0.4 unit.
     */
    private boolean scaled;
    private boolean boldLabels;

    public PolygonRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillColor = Color.parseColor("#3C4158");
        titleColor = Color.parseColor("#2E2E2E");

        linesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linesPaint.setColor(fillColor);
        linesPaint.setStyle(Paint.Style.STROKE);
        linesPaint.setStrokeWidth(3);

        solidLinePaint.setColor(solidLineColor);
        solidLinePaint.setStyle(Paint.Style.STROKE);
        solidLinePaint.setStrokeWidth(3);

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(3);
        dashPaint.setColor(fillColor);
        dashPaint.setPathEffect(new DashPathEffect(dashIntervals, 0));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(Color.parseColor("#5A5E7A"));
        fillPaint.setStrokeWidth(3);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(titleColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(labelSize);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);

        backgroundPaint =  new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#4d636482"));

        averagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        averagePaint.setColor(Color.WHITE);
        averagePaint.setTextAlign(Paint.Align.CENTER);
        averagePaint.setTextSize(averageTextSize);

        rotationMatrix = new Matrix();
        polygonPath = new Path();

        guideMatrix = new Matrix();
        guidePath = new Path();

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    // Builds the filled hexagon whose vertices sit at each item's score along the six axes
    private void buildPolygonPath() {
        polygonPath.reset();
        // The gradient runs from one radius above the center to one radius below, so it is
        // recreated on every measure along with unit and the center.
        if (gradientFill) {
            fillPaint.setShader(new LinearGradient(centerX, centerY - unit, centerX, centerY + unit, Color.parseColor("#42445A"), Color.parseColor("#5A5E7A"), Shader.TileMode.CLAMP));
        }
        float[] xy = new float[2];
        xy[0] = centerX;
        float[] xy2 = new float[2];
        rotationMatrix.reset();
        // Reads items 0 to 5, so setData must have supplied six items before the first measure.
        // The matrix gains 60 degrees per step, so vertex i lands on axis i.
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                rotationMatrix.postRotate(60, centerX, centerY);
            }

            // With width 400 (unit 100, centerY 160), a score of 4 out of 5 gives y = 160 -
            // 100*4/5 = 80 before rotation; in scaled mode it gives 160 - 40 - 60*0.8 = 72.
            if (scaled) {
                // scores start at 40% of the radius instead of the center
                xy[1] = centerY - 0.4F * unit - 0.6F * unit * items.get(i).score / maxScore;
            } else {
                xy[1] = centerY - unit * items.get(i).score / maxScore;
            }
            rotationMatrix.mapPoints(xy2, xy);
            if (i == 0) {
                polygonPath.moveTo(xy2[0], xy2[1]);
            } else {
                polygonPath.lineTo(xy2[0], xy2[1]);
            }
        }
        polygonPath.close();
    }

    // Builds the outer hexagon used as the background
    private void buildGuidePath() {
        guidePath.reset();
        float[] xy = new float[2];
        xy[0] = centerX;
        float[] xy2 = new float[2];
        guideMatrix.reset();
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                guideMatrix.postRotate(60, centerX, centerY);
            }
            // Every vertex is one full unit from the center, the same radius as the outermost ring
            // and the outer dots.
            xy[1] = centerY - unit;
            guideMatrix.mapPoints(xy2, xy);
            if (i == 0) {
                guidePath.moveTo(xy2[0], xy2[1]);
            } else {
                guidePath.lineTo(xy2[0], xy2[1]);
            }
        }
        guidePath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(guidePath, backgroundPaint);
        // One save around the six accumulated 60-degree rotations, restored after the loop, so the
        // score polygon and the average are drawn unrotated.
        canvas.save();
        for (int i = 0; i < 6; i++) {
            // The spoke is drawn before this pass's rotate, so it lies on axis i; unless
            // dotsAtCenter is set it starts at the innermost ring, 0.4 unit out.
            float startY = dotsAtCenter ? centerY : centerY - 0.4f * unit;
            canvas.drawLine(centerX, startY, centerX, centerY - unit, dashPaint);
            canvas.rotate(60, centerX, centerY);
            // concentric hexagon edges, with a dot on the outermost corner
            for (int k = 2; k <= 5; k++) {
                // Rings sit at 0.4, 0.6, 0.8 and 1.0 unit. The canvas is already turned 60*(i+1)
                // degrees, so the first endpoint, 60 degrees counter-clockwise of local top, lands
                // on axis i and local top lands on axis i+1; each pass draws the ring edges
                // between those axes and the outer dot on axis i.
                float radius = unit * k / 5;
                float posX = (float) (centerX - radius * Math.sin(Math.PI / 3));
                float posY = (float) (centerY - radius * Math.cos(Math.PI / 3));
                canvas.drawLine(posX, posY, centerX, centerY - radius, linesPaint);
                if (k == 5) {
                    if (hasDotsColor) {
                        dotPaint.setColor(dotsColor);
                    } else {
                        dotPaint.setColor(colors[i]);
                    }
                    canvas.drawCircle(posX, posY, ScreenUtils.dpToPx(dotsRadius), dotPaint);
                }
            }
            canvas.save();

            // Labels on the vertical axes 0 and 3 sit at 1.35 unit and those on the four slanted
            // axes at 1.45 unit; either way the point lies on axis i, like the outer dot.
            float radius = i == 0 || i == 3 ? 1.35f * unit : 1.45f * unit;
            float posX = (float) (centerX - radius * Math.sin(Math.PI / 3));
            float posY = (float) (centerY - radius * Math.cos(Math.PI / 3));

            // undo the accumulated rotation so the labels stay upright
            canvas.rotate(-60 * (i + 1), posX, posY);

            // The label goes 4dp above the point and the score one labelSize below it, both
            // centred by the paint's CENTER alignment.
            textPaint.setTextSize(valueSize);
            textPaint.setColor(titleColor);
            // Bold applies only to the label; the typeface is reset to the default before the
            // score is drawn.
            if (boldLabels) {
                textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            }

            canvas.drawText(items.get(i).label, posX, posY - ScreenUtils.dpToPx(4.0F), textPaint);

            textPaint.setTextSize(scoreTextSize);
            // Without setScoreColor each score uses its axis colour; with it, selected items use
            // that colour and the rest use the R.color.fu resource.
            if(!scoreColorSet) {
                textPaint.setColor(colors[i]);
            }else {
                if (items.get(i).isSelected()) {
                    textPaint.setColor(scoreColor);
                } else {
                    textPaint.setColor(ContextCompat.getColor(getContext(), R.color.fu));
                }
            }

            // score is a float, so a score of 4 prints as 4.0, or as 4.0% when showPercent is set.
            String number = items.get(i).score + "";
            if (showPercent) {
                number = items.get(i).score + "%";
            }
            if (boldLabels) {
                textPaint.setTypeface(null);
            }
            canvas.drawText(number, posX, posY + labelSize, textPaint);
            canvas.restore();
        }
        canvas.restore();
        canvas.drawPath(polygonPath, fillPaint);
        canvas.drawPath(polygonPath, solidLinePaint);
        if (showAverage) {
            // ascent is negative, so this moves the baseline down by half the text height to
            // centre the text; ascent -37 and descent 10 give centerY + 13.5.
            int baseline = (int) (centerY - (averagePaint.descent() + averagePaint.ascent()) / 2);
            canvas.drawText(average + "", centerX, baseline, averagePaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is read and the height follows from it: width 400 gives unit 100,
        // centerX 200, centerY 160 and height 350. centerX uses integer division, so an odd width
        // drops the half pixel.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        unit = width * 0.25f;
        centerX = width / 2;
        centerY = 1.6f * unit;

        // The paths are rebuilt only here, so new scores or a new maxScore reach the polygon
        // through a layout pass.
        buildPolygonPath();
        buildGuidePath();

        setMeasuredDimension(width, (int) (3.5 * unit));
    }

    public void setAverageNumberVisible(boolean mAverageNumberVisible) {
        showAverage = mAverageNumberVisible;
    }

    public void setBgColor(int color) {
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * The first call appends six labelled items in the order of the getters below; once six exist,
     * later calls only overwrite scores and keep the labels.
     */
    public void setData(HoroscopeRating horoscopeRating) {
        average = horoscopeRating.getAverageScore();
        Resources res = getResources();
        if (items.size() == 6) {
            items.get(0).score = horoscopeRating.getLoveScore();
            items.get(1).score = horoscopeRating.getHealthScore();
            items.get(2).score = horoscopeRating.getWealthScore();
            items.get(3).score = horoscopeRating.getFamilyScore();
            items.get(4).score = horoscopeRating.getCareerScore();
            items.get(5).score = horoscopeRating.getMarriageScore();
        } else {
            items.add(new ScoreItem(res.getString(R.string.jd), horoscopeRating.getLoveScore()));
            items.add(new ScoreItem(res.getString(R.string.n4), horoscopeRating.getHealthScore()));
            items.add(new ScoreItem(res.getString(R.string.a04), horoscopeRating.getWealthScore()));
            items.add(new ScoreItem(res.getString(R.string.li), horoscopeRating.getFamilyScore()));
            items.add(new ScoreItem(res.getString(R.string.ey), horoscopeRating.getCareerScore()));
            items.add(new ScoreItem(res.getString(R.string.ol), horoscopeRating.getMarriageScore()));
        }
        // Triggers onMeasure, which rebuilds the polygon from the new scores.
        requestLayout();
    }

    /**
     * Needs at least six entries. Entry i feeds axis i: getLevel() is a string resource for the
     * label, the ratio is the score and isEnabled() is the starting selection.
     */
    public void setData(MetricsBean[] data) {
        Resources res = getResources();
        if (items.size() == 6) {
            for (int i = 0; i < 6; i++) {
                items.get(i).score = data[i].getRatio();
                items.get(i).setSelected(data[i].isEnabled());
            }
        } else {
            for (int i = 0; i < 6; i++) {
                ScoreItem item = new ScoreItem(res.getString(data[i].getLevel()), data[i].getRatio());
                item.setSelected(data[i].isEnabled());
                items.add(item);
            }
        }

        // highlight the two items with the highest ratio
        MetricsBean[] sorted = data.clone();
        // Sorting a clone leaves data in axis order. Arrays.sort on objects is stable, so for
        // ratios 10, 30, 30, 5, 20, 0 the two 30s come first in input order. Each top entry's
        // getRank() is then used as an item index and must lie in 0 to 5.
        Arrays.sort(sorted,  new ScoreComparator());
        for (int i = 0; i < 2; i++) {
            items.get(sorted[i].getRank()).setSelected(true);
        }
        requestLayout();
        invalidate();
    }

    public void setDotsColor(int color) {
        hasDotsColor = true;
        dotsColor = ContextCompat.getColor(getContext(),color);
    }

    public void setDotsRadius(int radius) {
        this.dotsRadius = radius;
    }

    public void setLinePathEffect(PathEffect pathEffect) {
        dashPaint.setPathEffect(pathEffect);
    }

    public void setLinesColor(int color) {
        dashPaint.setColor(ContextCompat.getColor(getContext(), color));
        linesPaint.setColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * Used only when onMeasure rebuilds the polygon, so it takes effect at the next layout pass.
     */
    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    /**
     * Switches onDraw from per-axis score colours to selected versus unselected. Like the other
     * colour setters here, it takes a colour resource id.
     */
    public void setScoreColor(int color) {
        scoreColorSet = true;
        scoreColor = ContextCompat.getColor(getContext(), color);
    }

    /**
     * Takes dp.
     */
    public void setScoreTextSize(int textSize) {
        scoreTextSize = ScreenUtils.dpToPx(textSize);
    }

    public void setSolidAreaLinesColor(int color) {
        solidLineColor = ContextCompat.getColor(getContext(), color);
        solidLinePaint.setColor(solidLineColor);
    }

    /**
     * None of these setters invalidate, so the change appears at the next draw.
     */
    public void setTitleColor(int color) {
        titleColor = ContextCompat.getColor(getContext(), color);
    }

    // sorts by ratio, highest first
    class ScoreComparator implements Comparator {
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            MetricsBean p1 = (MetricsBean) object1; // 强制转换
            MetricsBean p2 = (MetricsBean) object2;
            // Equal ratios return 0, which lets the stable sort keep them in input order.
            if (p1.getRatio() > p2.getRatio()) {
                return -1;
            } else if (p1.getRatio() < p2.getRatio()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Label, score and highlight flag for one axis; the flag only affects drawing once
     * setScoreColor has been called.
     */
    private class ScoreItem {
        String label;
        float score;
        boolean selected;

        ScoreItem(String label, float score) {
            this.label = label;
            this.score = score;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }
    }

}
