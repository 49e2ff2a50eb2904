/*
 * Fills RemoteConstants from string resources; init must run before any code reads
 * RemoteConstants.URL.
 */
package com.evribex.drive.station;

import android.content.Context;

public class ProductionService {

    /**
     * 初始化数据
     *
     * @param mContext
     */
    public static void init(Context mContext) {
		initBusinessConstants(mContext);
    }

    /**
     * 初始化业务数据
     * @param mContext
     */
    private static void initBusinessConstants(Context mContext){
        RemoteConstants.IP = mContext.getString(R.string.ip);
        RemoteConstants.PORT = mContext.getString(R.string.port);
        RemoteConstants.URL = "http://" + RemoteConstants.IP + ":" + RemoteConstants.PORT + "/shareCar/";
    }
}
