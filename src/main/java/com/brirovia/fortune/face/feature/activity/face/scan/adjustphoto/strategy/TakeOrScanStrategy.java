/*
 * Adjustment step for progress values 3 and 4. Like the other circle strategies, it overlays a
 * circular mask, crops to it and pads and offsets the photo after layout. At progress 3 the crop
 * is saved to the first duel path, the info moves to progress 4 and the take-photo screen opens.
 * Any other progress saves the crop to the second duel path and opens the photo scan screen. The
 * title string follows the same split.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.adjustphoto.strategy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.ads.InterstitialAd;
import com.brirovia.fortune.face.feature.activity.face.scan.scanphoto.FacePhotoScanActivity;
import com.brirovia.fortune.face.feature.activity.face.scan.takephoto.FaceTakePhotoActivity;
import com.brirovia.fortune.face.feature.engine.scan.ScanCachePaths;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;
import com.brirovia.fortune.face.feature.utils.BitmapUtils;
import com.brirovia.fortune.face.feature.utils.ImageFileUtils;
import com.brirovia.fortune.face.feature.widget.face.CircleMaskView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class TakeOrScanStrategy extends AdjustStrategy {

  private CircleMaskView circleView;
  /**
   * Captured at construction. getTitleRes, init and onHide read this copy, while proceed reads and
   * changes the info passed to it.
   */
  private ScanInfo scanInfo;
  private String typeValue = String.valueOf(4);
  private String idText = "";

  protected TakeOrScanStrategy(int type, ScanInfo scanInfo) {
    super(type);
    this.scanInfo = scanInfo;
    idText = String.valueOf(type);
  }

  /**
   * Progress 3 gives k4, and 4 or any other value gives k5.
   */
  @Override public int getTitleRes() {
    if (scanInfo.getProgress() == 3) {
      return R.string.k4;
    }
    return R.string.k5;
  }

  /**
   * Uses the mask's center and radius as they are when called, so addOverlay must have run.
   */
  @Override public Bitmap cropBitmap(Bitmap bitmap, Bitmap bitmapRotate) {
    return BitmapUtils.circleCrop(bitmap, circleView.getCircleCenterPoint().x,
        circleView.getCircleCenterPoint().y, circleView.getRadius());
  }

  @Override public void init() {
    if (scanInfo != null) {
      switch (scanInfo.getProgress()) {
        default:
          break;
      }
    }
  }

  @Override public void addOverlay(final FrameLayout layout) {
    // A full-size mask layered over the photo container.
    circleView = new CircleMaskView(layout.getContext());
    circleView.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    layout.addView(circleView);
  }

  @Override public void attachPhoto(final ImageView imageView, final PhotoViewAttacher attacher) {
    // Runs after layout. A 1080x1920 view gets 540 and 960 pixels of padding and a matrix shift of
    // -540 and -960.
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

  @Override public void proceed(ScanInfo info, Bitmap bitmap, Activity activity,
      InterstitialAd adLauncher) {
    String path;
    // Progress is raised to 4 before the launch, so the info handed to the take-photo screen
    // already carries the next step. When this strategy handles that info at progress 4, the else
    // branch runs.
    if (info.getProgress() == 3) {
      path = ScanCachePaths.getLocalDuel1Path();
      info.setProgress(4);
      FaceTakePhotoActivity.launch(activity, info,adLauncher);
    } else {
      path = ScanCachePaths.getLocalDuel2Path();
      FacePhotoScanActivity.start(activity, info,adLauncher);
    }
    // The crop goes to whichever duel path the branch chose, and the write comes after the launch
    // call.
    ImageFileUtils.saveBitmap(bitmap, path);
  }

  @Override public void onShow() {

  }

  @Override public void onHide() {
    if (scanInfo != null) {
      switch (scanInfo.getProgress()) {
        default:
          break;
      }
    }
  }

  @Override public void onBack() {
  }

  @Override public boolean requiresConfirm() {
    return true;
  }
}
