/*
 * Shared string keys, configuration values and a message text used across the app.
 */
package com.evribex.drive.station;

public interface Constant {
    String CHARGE = "charge";
    String ORDER_Z = "order_z";
    String ORDER_H = "order_h";
    String ORDER_Y = "order_y";
    String WX_APP_ID = "YOUR_WX_APP_ID";
    String DesKey = "YOUR_DES_KEY";
    String DesKeyPay = "YOUR_DES_PAY_KEY";
    String TOKEN_NOT_FOUND = "登录信息已经过期";
}
