/*
 * Server address, port and base URL, filled at startup by ProductionService, plus the JSON key
 * names used when parsing responses.
 */
package com.evribex.drive.station;

public class RemoteConstants {

	public static String IP;//服务器地址

	public static String PORT;//端口

	public static String URL;//接口网关 http+ip+port
	/**
	 * 请求结果解析
	 */
	public static final String KEY_RESULT_CODE = "code";
	public static final String KEY_RESULT_CODE_MSG = "msg";
	public static final String KEY_DATA_JSON = "data";

}
