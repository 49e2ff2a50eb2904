/*
 * Keeps one shared list of Activity instances used as a stack, with the newest at the end.
 * addActivity pushes an instance and removeLast drops an exact one; find and both finishTo methods
 * walk from the top down. The finish methods only call finish() and leave entries in the list,
 * which changes only through addActivity, removeLast and clear.
 */
package com.taltania.rmgr.commonlibrary.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：Activity栈管理类
 */
public class ActivityChain {

  public static final String TAG = ActivityChain.class.getName();
  // 单例模式
  private static ActivityChain activityChain = null;
  // 维护Activity 的List
  private List<Activity> activities = new ArrayList<Activity>();

  private ActivityChain() {

  }

  /**
   * 单例模式中获取唯一的ActivityChain实例
   */
  public synchronized static ActivityChain getInstance() {
    // getInstance is synchronized, so concurrent first calls still create only one instance.
    if (activityChain == null) {
      activityChain = new ActivityChain();
    }
    return activityChain;
  }

  public Activity getTopActivity() {

    return (activities == null
        || activities.size() == 0) ? null : activities.get(activities.size() - 1);
  }

  /**
   * 将Activity压入栈中
   */
  public void addActivity(Activity activity) {
    activities.add(activity);
  }

  /**
   * 从栈中移除最后一个匹配的Activity
   */
  public void removeLast(Activity activity) {
    if (activities.size() > 0) {
      int location = -1;
      for (int i = activities.size() - 1; i >= 0; i--) {
        Activity act = activities.get(i);
        // Matches the given instance, so another live instance of the same class stays listed.
        if (act == activity) {
          location = i;
          break;
        }
      }
      if (location != -1) {
        activities.remove(location);
      }
    }
  }

  public boolean hasActivity(Class<? extends Activity> classz) {
    boolean found = false;
    for (Activity act : activities) {
      // isAssignableFrom also matches subclasses of classz, unlike find, which needs the exact
      // class.
      if (classz.isAssignableFrom(act.getClass())) {
        found = true;
        break;
      }
    }
    return found;
  }

  /**
   * 结束所有Activity
   */
  public void finishAll() {
    for (int i = activities.size() - 1; i >= 0; i--) {
      Activity activity = activities.get(i);
      if (activity != null) {
        activity.finish();
      }
    }
  }

  /**
   * 直接到某个Activity
   */
  public void finishTo(Class<? extends Activity> classz) {
    for (int i = activities.size() - 1; i >= 0; i--) {
      Activity activity = activities.get(i);
      if (activity != null) {
        // Stops at the topmost instance of classz or a subclass and leaves it and everything below
        // running. With the stack [A, B, C], finishTo(B) finishes only C; if nothing matches,
        // every listed activity is finished.
        if (classz.isAssignableFrom(activity.getClass())) {
          break;
        } else {
          activity.finish();
        }
      }
    }
  }

  public void finishTo(Class<? extends Activity>[] classes) {
    for (int i = activities.size() - 1; i >= 0; i--) {
      Activity activity = activities.get(i);
      if (activity != null) {
        boolean isBreak = false;
        // An empty array matches nothing, so every listed activity gets finished.
        for (Class<? extends Activity> classz : classes) {
          if (classz.isAssignableFrom(activity.getClass())) {
            isBreak = true;
          }
        }
        if (isBreak) {
          break;
        } else {
          activity.finish();
        }
      }
    }
  }


  /**
   * 查找某一个活动实例，并返回
   */
  public <T> T find(Class<T> classz) {
    T t = null;
    for (int i = activities.size() - 1; i >= 0; i--) {
      Activity activity = activities.get(i);
      if ((activity != null) && (activity.getClass() == classz)) {
        t = (T) activity;
        break;
      }
    }

    return t;
  }

  /**
   * 判断栈中是否存在Activity
   */
  public boolean hasActivity() {
    if ((activities != null) && (activities.size() > 0)) {
      return true;
    } else {
      return false;
    }
  }

  public void clear() {
    // Replaces the list without finishing anything, so the old activities keep running but are no
    // longer tracked.
    activities = new ArrayList<Activity>();
  }
}
