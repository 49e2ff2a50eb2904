/*
 * Result of NetworkUtils.getNetworkStatus: no link, mobile data, or Wi-Fi.
 */
package com.evribex.drive.station.util;

public enum NetworkStatus {
    DISCONNECTED, WAN, LAN
}
