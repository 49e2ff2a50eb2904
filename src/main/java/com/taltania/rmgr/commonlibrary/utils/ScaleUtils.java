/*
 * Converts sizes between pixels and dp or sp using the given context's display metrics, rounding
 * each result to an int.
 */
package com.taltania.rmgr.commonlibrary.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScaleUtils {

  /**
   * 把像素转换为dip尺寸
   */
  public static int px2dip(Context context, float pxValue) {
    final float scale = getDensity(context);
    // Adding 0.5 before the int cast rounds non-negative values to the nearest int: 55 px at
    // density 2.0 gives 27.5 + 0.5, which becomes 28.
    return (int) (pxValue / scale + 0.5f);
  }

  /**
   * 把dip尺寸转换为像素
   */
  public static int dip2px(Context context, float dipValue) {
    final float scale = getDensity(context);
    return (int) (dipValue * scale + 0.5f);
  }

  /**
   * 把像素尺寸转换为sp尺寸
   */
  public static int px2sp(Context context, float pxValue) {
    // scaledDensity includes the user's font size setting, so sp results can differ from dp ones.
    final float scale = context.getResources().getDisplayMetrics().scaledDensity;
    return (int) (pxValue / scale + 0.5f);
  }

  /**
   * 把sp尺寸转换为像素尺寸
   */
  public static int sp2px(Context context, float spValue) {
    final float scale = context.getResources().getDisplayMetrics().scaledDensity;
    return (int) (spValue * scale + 0.5f);
  }

  /**
   * 获取屏幕密度比例
   */
  private static float getDensity(Context context) {
    final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    return displayMetrics.density;
  }
}
