/*
 * Lets report child screens send the user back, set the screen to open on exit, and reach the
 * hosting activity.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.report;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * 分析报告主页面接口
 *
 */

public interface ReportHost {

  /**
   * 退回动作
   */
  void navigateBack();

  void setPendingIntent(Intent pendingIntent);

  AppCompatActivity asActivity();


}
