package com.taltania.rmgr.commonlibrary.enums;

/**
 * Result of NetworkUtils.getNetworkStatus.
 */
public enum NetworkStatus {

  // 无网络连接
  DISCONNECTED,
  // GPRS
  WAN,
  // Wifi网络
  LAN,

}
