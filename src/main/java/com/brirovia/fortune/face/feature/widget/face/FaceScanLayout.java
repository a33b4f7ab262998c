/*
 * Shows a still image with a scan-line image that slides downward on an endless 1500 ms loop. The
 * layout is inflated in the constructor, and each measure restarts the animation with the new
 * height. The first time the loop repeats, the listener hears once that the scan has finished;
 * face point data is not used.
 */
package com.brirovia.fortune.face.feature.widget.face;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.horoscope.face.FacePointInfo;
import com.brirovia.fortune.face.feature.utils.ScreenUtils;

public class FaceScanLayout extends FrameLayout implements FaceScanView {
    private ImageView scanImage;
    private ImageView scanLine;

    private boolean scanDone;
    /**
     * Extra travel beyond the measured height, so the line goes 62 dp past it.
     */
    private int scanOffset = ScreenUtils.dpToPx(62);

    private int layoutHeight;
    private ObjectAnimator scanAnimator;
    private ScanFinishListener scanListener;

    public FaceScanLayout(Context context) {
        this(context, null);
    }

    public FaceScanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_face_compare_scan, this);

        scanLine = findViewById(R.id.oy);
        scanImage = findViewById(R.id.nw);
    }

    private void startAnimation() {
        // A new animator is made on every measure, using the height from that measure spec, and
        // the one before is cancelled. One pass takes 1500 ms.
        if (scanAnimator != null)
            scanAnimator.cancel();
        // e.g. a 600 px tall measure, with 62 dp at 186 px, moves the line from 0 to 786 px down.
        scanAnimator = ObjectAnimator.ofFloat(scanLine, "translationY", 0, layoutHeight + scanOffset);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setDuration(1500);
        // Cancelling an old animator reaches only empty callbacks, so a restart never reports
        // completion.
        scanAnimator.addListener(new ScanRepeatListener());

        scanAnimator.start();
    }

    @Override
    public void stop() {
        // The animator is set to null here; start() or a later measure makes a new one.
        if (scanAnimator != null) {
            scanAnimator.cancel();
            scanAnimator = null;
        }

        if (scanLine != null)
            scanLine.setVisibility(GONE);
    }

    @Override
    public void start() {
        // Shows the line again, since stop hides it.
        scanLine.setVisibility(VISIBLE);
        startAnimation();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        layoutHeight = MeasureSpec.getSize(heightMeasureSpec);

        startAnimation();
    }

    public void setBitmap(Bitmap bitmap) {
        scanImage.setImageBitmap(bitmap);
    }

    @Override
    public void setData(FacePointInfo info) {

    }

    @Override
    public void setOnScanListener(ScanFinishListener listener) {
        scanListener = listener;
    }

    class ScanRepeatListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // scanDone is never reset, so the listener hears at most once per layout, at the end
            // of the first full pass, even across restarts.
            if (scanListener != null && !scanDone) {
                scanListener.onScanFinished();
                scanDone = true;
            }
        }
    }
}
