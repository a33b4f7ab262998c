/*
 * Camera helpers. One triggers a capture only when the camera is open and returns false if it is
 * closed or throws. The other selects the supported aspect ratio closest to the screen's real
 * height divided by its width.
 */
package com.brirovia.fortune.face.feature.utils;

import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;

public final class CameraUtils {
  public static boolean takePictureSafely(CameraView camera) {
    try {
      if (camera.isCameraOpened()) {
        camera.takePicture();
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static void setBestAspectRatio(CameraView cameraView) {
  	// Make Camera preview Match the screen size
    float deviceRatio = (ScreenUtils.realHeight  * 1f/ScreenUtils.screenWidth);
    AspectRatio bestAspectRatio = null;
    float bestRatio = 0f;
    for (AspectRatio ratio : cameraView.getSupportedAspectRatios()) {
      float ratioValue = ratio.getX() * 1f / ratio.getY();
      // The first ratio is always taken, then replaced only by a strictly closer one; e.g. on a
      // 2160x1080 screen the device ratio is 2.0, so 16:9 (1.78) beats 4:3 (1.33).
      if (bestAspectRatio == null || Math.abs(ratioValue - deviceRatio) < Math.abs(bestRatio - deviceRatio)) {
        bestAspectRatio = ratio;
        bestRatio = ratioValue;
      }
    }
    if (bestAspectRatio != null) {
      try {
        cameraView.setAspectRatio(bestAspectRatio);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }
}
