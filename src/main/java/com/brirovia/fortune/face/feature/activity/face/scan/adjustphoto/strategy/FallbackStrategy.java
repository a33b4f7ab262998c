/*
 * Adjustment step that puts a circular mask over the photo, crops the bitmap to that circle, saves
 * the crop as the face image and opens the photo scan screen. addOverlay creates the mask that
 * cropBitmap later measures, so the overlay must be added before any crop. attachPhoto pads and
 * offsets the photo once the view has been laid out. requiresConfirm returns true.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.adjustphoto.strategy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.activity.face.scan.scanphoto.FacePhotoScanActivity;
import com.brirovia.fortune.face.feature.engine.scan.ScanCachePaths;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.utils.BitmapUtils;
import com.brirovia.fortune.face.feature.utils.ImageFileUtils;
import com.brirovia.fortune.face.feature.widget.face.CircleMaskView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FallbackStrategy extends AdjustStrategy {

  private CircleMaskView circleView;
  private String typeValue = String.valueOf(1);
  private String idText = "";

  /**
   * Passes type to the base class and keeps its decimal text in idText.
   */
  protected FallbackStrategy(int type) {
    super(type);
    idText = String.valueOf(type);
  }

  /**
   * Reads the mask's center and radius at the moment of the call, so the crop follows wherever the
   * mask is drawn at that time.
   */
  @Override public Bitmap cropBitmap(Bitmap bitmap, Bitmap bitmapRotate) {
    return BitmapUtils.circleCrop(bitmap, circleView.getCircleCenterPoint().x, circleView.getCircleCenterPoint().y,
        circleView.getRadius());
  }

  @Override public void init() {

  }

  @Override public void addOverlay(final FrameLayout layout) {
    // The mask is sized to fill the whole container it is added to.
    circleView = new CircleMaskView(layout.getContext());
    circleView.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    layout.addView(circleView);
  }

  @Override public void attachPhoto(final ImageView imageView, final PhotoViewAttacher attacher) {
    // Posted so it runs after layout, when getWidth and getHeight return measured sizes. For a
    // 1080x1920 view each side gets 540 or 960 pixels of padding, and the matrix moves the photo
    // by -540 and -960, the padding's left and top offset in the opposite direction.
    imageView.post(new Runnable() {
      @Override public void run() {
        imageView.setPadding(imageView.getWidth() / 2, imageView.getHeight() / 2, imageView.getWidth() / 2,
            imageView.getHeight() / 2);
        Matrix matrix = new Matrix();
        matrix.postTranslate(-imageView.getWidth() / 2, -imageView.getHeight() / 2);
        attacher.setDisplayMatrix(matrix);
      }
    });
  }

  @Override public void proceed(ScanInfo info, Bitmap bitmap, Activity activity, InterstitialAd adLauncher) {
    // The crop is written to the face image path before the scan screen is started.
    ImageFileUtils.saveBitmap(bitmap, ScanCachePaths.getFaceImagePath());
    FacePhotoScanActivity.start(activity, info,adLauncher);
  }

  @Override public void onShow() {

  }

  @Override public void onHide() {

  }

  @Override public void onBack() {
  }

  @Override public boolean requiresConfirm() {
    return true;
  }
}
