/*
 * Turns three scores into display values using weights 11, 4 and 2 over 17, and builds the styled
 * score sentence.
 */
package com.brirovia.fortune.face.feature.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.engine.helpers.ScheduleManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class TextFormatUtils {

  public static CharSequence buildScoreText(Context context, int totalScore,
      int skinScore, int expressionScore) {
    String scoreTextFormatted = String.format(StringUtils.getStringById(R.string.qj), computeScore(totalScore, skinScore, expressionScore));
    String finalScoreText = String.format(context.getResources().getString(R.string.eq), scoreTextFormatted);
    int scoreTextIndex = finalScoreText.indexOf(scoreTextFormatted);
    TextAppearanceSpan scoreSpan = new TextAppearanceSpan(null, 0, ScreenUtils.spToPx(12.0F),
        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_main)), null);
    SpannableStringBuilder spannable = new SpannableStringBuilder(finalScoreText);
    // Only the first occurrence of the score inside the sentence gets the 12sp text_main style.
    spannable.setSpan(scoreSpan, scoreTextIndex, scoreTextIndex + scoreTextFormatted.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    return spannable;
  }

  public static String formatScore(int totalScore, int skinScore, int expressionScore) {
    // Plain weighted mean with four decimals; 80, 60 and 70 give 1260 / 17 = 74.1176.
    return new DecimalFormat("0.0000").format((float) (totalScore * 11 + skinScore * 4 + expressionScore * 2) / 17.0F);
  }

  /**
   * Never below the ScheduleManager singleton's repeat minutes.
   */
  public static int getMaxScore(int v) {
    return Math.max(ScheduleManager.getInstance().getRepeatMinutes(), v);
  }

  public static int getDecayPercent(int v)
  {
    if (v < 12)
    {
      return 100;
    }
    // Truncates toward zero; v = 12 gives 100 - 8.4 = 91.6, returned as 91.
    return (int)(100.0D - 0.7D * v);
  }

  public static double computeScore(int totalScore, int skinScore, int expressionScore) {
    double weightedSum = totalScore * 11 + skinScore * 4 + expressionScore * 2;
    // The weighted mean m goes through (sin((m / 100.11 - 0.5) * pi) + 1) * 50, an S-curve; m = 50
    // gives about 49.9137, floored to 49.91.
    double score = (Math.sin((weightedSum / 17.0D / 100.11D - 0.5D) * Math.PI) + 1.0D) * 0.5D * 100.0D;
    return new BigDecimal(score).setScale(2, BigDecimal.ROUND_FLOOR).doubleValue();
  }
}
