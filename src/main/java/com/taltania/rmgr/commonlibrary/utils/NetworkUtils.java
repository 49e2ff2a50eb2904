/*
 * Reads connectivity from the system services. getNetworkStatus maps Wi-Fi and mobile state to a
 * NetworkStatus, and getWifiInfo returns the current Wi-Fi connection details.
 */
package com.taltania.rmgr.commonlibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.taltania.rmgr.commonlibrary.enums.NetworkStatus;

public class NetworkUtils {

  /**
   * 判断网络是否可用
   */
  public static NetworkStatus getNetworkStatus(Context context) {
    ConnectivityManager connMgr = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    NetworkInfo mMobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    // A connected Wi-Fi network wins, and a connected mobile network comes next with WAN. For
    // example, Wi-Fi that is available but not connected, with no mobile info, returns
    // DISCONNECTED; any network that is available but not connected also falls through to
    // DISCONNECTED.
    if ((mWifi != null && mWifi.isAvailable()) || (mMobile != null && mMobile.isAvailable())) {
      if (mWifi != null && mWifi.isAvailable() && mWifi.isConnected()) {
        return NetworkStatus.LAN;
      } else if (mMobile == null) {
        return NetworkStatus.DISCONNECTED;
      } else if (mMobile.isAvailable() && mMobile.isConnected()) {
        return NetworkStatus.WAN;
      }
    }
    return NetworkStatus.DISCONNECTED;
  }

  /**
   * 获取当前网络连接的信息
   */
  public static WifiInfo getWifiInfo(Context context) {
    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    if (!wifiManager.isWifiEnabled()) {
      return null;
    } else {
      return wifiManager.getConnectionInfo();
    }
  }
}
