/*
 * Answers connectivity questions from the system ConnectivityManager and WifiManager.
 * getNetworkStatus checks Wi-Fi before mobile, so a device on both reports LAN. getWifiInfo
 * returns null while Wi-Fi is switched off. checkNetworkEnable reports whether the active network
 * is usable and shows a toast asking the user to connect when it is not.
 */
package com.evribex.drive.station.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

public class NetworkUtils {


    private static final String TAG = NetworkUtils.class.getSimpleName();

    public static NetworkStatus getNetworkStatus(Context context) {
        ConnectivityManager mConnMgr;
        NetworkInfo mWifi, mMobile;
        mConnMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        mWifi = mConnMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        mMobile = mConnMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Both interfaces missing or unavailable; a device with no Wi-Fi interface goes on to the
        // mobile checks.
        if ((mWifi == null || !mWifi.isAvailable()) && (mMobile == null || !mMobile.isAvailable())) {
            return NetworkStatus.DISCONNECTED;
        }

        // Wi-Fi is tested first, so a connected Wi-Fi wins even when mobile data is also up.
        if (mWifi != null && mWifi.isAvailable() && mWifi.isConnected()) {
            return NetworkStatus.LAN;
        }

        // Reached when Wi-Fi is available but not connected and the device has no mobile
        // interface.
        if (mMobile == null) {
            return NetworkStatus.DISCONNECTED;
        }

        if (mMobile.isAvailable() && mMobile.isConnected()) {
            return NetworkStatus.WAN;
        }
        return NetworkStatus.DISCONNECTED;

    }

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            return null;
        }
        return wifiManager.getConnectionInfo();
    }

    /**
     * A null context returns false with no toast; because it shows a Toast, call it from a thread
     * with a Looper, such as the main thread.
     */
    public static boolean checkNetworkEnable(Context context) {
        boolean status = false;
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // The toast appears only when an active network exists but is unavailable; status
                // still takes isAvailable below.
                if (!mNetworkInfo.isAvailable()) {
                    Log.i(TAG, "false1");
                    Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
                }
                Log.i(TAG, "status" + mNetworkInfo.isAvailable() + "");
                status = mNetworkInfo.isAvailable();
            } else {
                Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
            }
        }
        return status;
    }

}
