/*
 * Lists three payment channels, and their ordinals follow this declaration order.
 */
package com.evribex.drive.station.model;

public enum PayType {
	
	ALIPAY,WECHAT,UNIONPAY
}
