package com.brirovia.fortune.face.feature.activity.face.scan.adjustphoto.strategy;

import com.brirovia.fortune.face.feature.entity.model.horoscope.ScanInfo;

/**
 * 根据扫描进度选择照片调整策略
 */
public final class StrategyFactory {

  /**
   * Picks the adjustment strategy from the scan progress. info must be non-null. Progress 0 and
   * any unlisted value both get FallbackStrategy. Progress 1 and 8 share FullImageStrategy.
   */
  public static AdjustStrategy create(ScanInfo info, int type) {
    switch (info.getProgress()) {
      case 0:
        return new FallbackStrategy(type);
      case 1:
        return new FullImageStrategy(type);
      case 2:
        return new MaskCropStrategy(type);
      case 3:
      case 4:
        return new TakeOrScanStrategy(type,info);
      case 5:
      case 6:
        return new ScanStateStrategy(type, info);
      case 7:
        return new DefaultStrategy(type, info);
      case 8:
        return new FullImageStrategy(type);
      case 9:
        return new PhotoScanStrategy(type);
      case 10:
        return new CircleCropStrategy(type);
      default:
        return new FallbackStrategy(type);
    }
  }
}
