/*
 * Holds one static IWXAPI: registerToWx creates and registers it, replacing any earlier one, and
 * getApi returns null until that first call.
 */
package com.evribex.drive.station.util;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXManager {

    private static IWXAPI api;

    public static void registerToWx(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
    }

    public static IWXAPI getApi() {
        return api;
    }
}
