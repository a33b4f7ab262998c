/*
 * Maps 1-based tags to drawable ids and weekday indexes to names. A tag t reads entry t - 1 of the
 * twelve-entry tables, so only tags 1 to 12 work and others throw ArrayIndexOutOfBoundsException.
 * getEnglishWeekdayName briefly switches the shared Resources to US English, reads the name, then
 * restores the locale that LanguageHelper reports.
 */
package com.brirovia.fortune.face.feature.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.App;
import com.brirovia.fortune.face.feature.engine.helpers.LanguageHelper;

import java.util.Locale;

public class ResourceTables {

  /**
   * Drawable ids for one tag; the constructor takes normal, active, disabled, selected, extra, an
   * order unlike the field order, and every entry passes the same id for the last three.
   */
  private static class IconSet {
    int activeRes;
    int disabledRes;
    int extraRes;
    int normalRes;
    int selectedRes;

    IconSet(int normalRes, int activeRes, int disabledRes, int selectedRes, int extraRes) {
      this.normalRes = normalRes;
      this.activeRes = activeRes;
      this.disabledRes = disabledRes;
      this.selectedRes = selectedRes;
      this.extraRes = extraRes;
    }
  }

  /**
   * Outline and filled ids; every entry holds the matching IconSet's active id as outline and its
   * normal id as filled.
   */
  private static class PreviewPair {
    int filledRes;
    int outlineRes;

    public PreviewPair(int outlineRes, int filledRes) {
      this.outlineRes = outlineRes;
      this.filledRes = filledRes;
    }
  }

  private static final IconSet[] iconSets = new IconSet[]{
      new IconSet(R.drawable.l9, R.drawable.pa, R.drawable.z1, R.drawable.z1, R.drawable.z1),
      new IconSet(R.drawable.m3, R.drawable.pj, R.drawable.z2, R.drawable.z2, R.drawable.z2),
      new IconSet(R.drawable.lm, R.drawable.pd, R.drawable.z3, R.drawable.z3, R.drawable.z3),
      new IconSet(R.drawable.la, R.drawable.pb, R.drawable.z4, R.drawable.z4, R.drawable.z4),
      new IconSet(R.drawable.lt, R.drawable.pe, R.drawable.z5, R.drawable.z5, R.drawable.z5),
      new IconSet(R.drawable.m4, R.drawable.pk, R.drawable.z6, R.drawable.z6, R.drawable.z6),
      new IconSet(R.drawable.lu, R.drawable.pf, R.drawable.z7, R.drawable.z7, R.drawable.z7),
      new IconSet(R.drawable.m2, R.drawable.pi, R.drawable.z8, R.drawable.z8, R.drawable.z8),
      new IconSet(R.drawable.m1, R.drawable.ph, R.drawable.z9, R.drawable.z9, R.drawable.z9),
      new IconSet(R.drawable.lb, R.drawable.pc, R.drawable.z10, R.drawable.z10, R.drawable.z10),
      new IconSet(R.drawable.l8, R.drawable.p_, R.drawable.z11, R.drawable.z11, R.drawable.z11),
      new IconSet(R.drawable.lz, R.drawable.pg, R.drawable.z12, R.drawable.z12, R.drawable.z12),};
  /**
   * Per-tag triples of values from 1 to 12, each in ascending order; the row array itself is
   * returned, so a caller writing to it changes later results.
   */
  private static final int[][] seriesIndexes = new int[][]{new int[]{5, 8, 9}, new int[]{
      6, 8, 10}, new int[]{5, 7, 11}, new int[]{2, 8, 12}, new int[]{1, 5, 9}, new int[]{
      2, 8, 10}, new int[]{3, 10, 11}, new int[]{4, 8, 12}, new int[]{1, 5, 8}, new int[]{
      2, 6, 7}, new int[]{2, 3, 7}, new int[]{4, 8, 10}};
  private static final PreviewPair[] previewPairs = new PreviewPair[]{
      new PreviewPair(R.drawable.pa, R.drawable.l9),
      new PreviewPair(R.drawable.pj, R.drawable.m3),
      new PreviewPair(R.drawable.pd, R.drawable.lm),
      new PreviewPair(R.drawable.pb, R.drawable.la),
      new PreviewPair(R.drawable.pe, R.drawable.lt),
      new PreviewPair(R.drawable.pk, R.drawable.m4),
      new PreviewPair(R.drawable.pf, R.drawable.lu),
      new PreviewPair(R.drawable.pi, R.drawable.m2),
      new PreviewPair(R.drawable.ph, R.drawable.m1),
      new PreviewPair(R.drawable.pc, R.drawable.lb),
      new PreviewPair(R.drawable.p_, R.drawable.l8),
      new PreviewPair(R.drawable.pg, R.drawable.lz),};

  public static int getColor(int colorRes) {
    return App.getInstance().getResources().getColor(colorRes);
  }

  public static int getActiveIcon(int tag) {
    return iconSets[tag - 1].activeRes;
  }

  public static int getDisabledIcon(int tag) {
    return iconSets[tag - 1].disabledRes;
  }

  public static String getEnglishWeekdayName(int weeks) {
    Resources res = App.getInstance().getResources();
    Locale origLocale = LanguageHelper.getLocale(App.getInstance());
    // Under Locale.US, R.array.j resolves to its English values; the week index is 1-based.
    setLocale(res, Locale.US);
    String weekName = res.getStringArray(R.array.j)[weeks - 1];
    setLocale(res, origLocale);
    return weekName;
  }

  public static int getFilledOutline(int tag) {
    return previewPairs[tag - 1].filledRes;
  }

  public static int getOutline(int tag) {
    return previewPairs[tag - 1].outlineRes;
  }

  public static int getSelectedIcon(int tag) {
    return iconSets[tag - 1].selectedRes;
  }

  public static int[] getSeriesIndexes(int tag) {
    return seriesIndexes[tag - 1];
  }

  /**
   * Reads R.array.j in whatever locale the resources currently use; week is 1-based.
   */
  public static String getWeekdayName(int week) {
    return App.getInstance().getResources().getStringArray(R.array.j)[week - 1];
  }

  /**
   * Edits the Configuration held by res and reapplies it, so the locale change affects every later
   * lookup through these shared Resources.
   */
  private static void setLocale(Resources res, Locale l) {
    Configuration c = res.getConfiguration();
    c.locale = l;
    res.updateConfiguration(c, null);
  }
}
