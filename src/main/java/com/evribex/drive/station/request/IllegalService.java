/*
 * Fetches breakrules records: getBreakRuleses posts an IllegalParam as Gson JSON to a token path,
 * reads the session token from DomainCache through the Context, and delivers the reply via the
 * Callback.
 */
package com.evribex.drive.station.request;

import android.content.Context;

import com.google.gson.Gson;
import com.evribex.drive.station.RemoteConstants;
import com.evribex.drive.station.param.IllegalParam;
import com.evribex.drive.station.util.DomainCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.MediaType;

public class IllegalService {


    /**
     * Ends with a slash, so the appended path begins directly with token/.
     */
    public static final String url = RemoteConstants.URL + "breakrules/";
    private static final String TAG = IllegalService.class.getSimpleName();

    public static void getBreakRuleses(Context context, IllegalParam illegalParam, Callback callback) {
        String requestUrl = url + "token/getBreakRuleses?TOKEN=" + DomainCache.getToken(context);
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(illegalParam)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

}
