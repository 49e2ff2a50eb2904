/*
 * Holds an image path, a takephoto flag and a zoomPath. The two-argument constructor builds
 * zoomPath from path, and the three-argument one takes it as given.
 */
package com.taltania.rmgr.commonlibrary.models;

import android.util.Log;

import java.io.Serializable;

public class Picture implements Serializable {

  private String path;
  private String zoomPath;
  private boolean takephoto;

  public Picture(String path, boolean takephoto) {
    this.path = path;
    this.takephoto = takephoto;
    int pointIndex = path.lastIndexOf(".");
    int slashIndex = path.lastIndexOf("/");
    // Inserts "_tmp" plus the current time in milliseconds before the extension, so
    // "/sdcard/a/img.jpg" becomes "/sdcard/a/img_tmp<millis>.jpg". The path needs a '.' after its
    // last '/'; otherwise substring throws StringIndexOutOfBoundsException.
    this.zoomPath = path.substring(0, slashIndex + 1) + path.substring(slashIndex + 1, pointIndex)
        + "_tmp" + System.currentTimeMillis() + path.substring(pointIndex);
    Log.e("Picture", path + zoomPath);
  }

  public Picture(String path, boolean takephoto, String zoomPath) {
    this.path = path;
    this.takephoto = takephoto;
    this.zoomPath = zoomPath;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public boolean isTakephoto() {
    return takephoto;
  }

  public void setTakephoto(boolean takephoto) {
    this.takephoto = takephoto;
  }

  public String getZoomPath() {
    return zoomPath;
  }

  public void setZoomPath(String zoomPath) {
    this.zoomPath = zoomPath;
  }
}
