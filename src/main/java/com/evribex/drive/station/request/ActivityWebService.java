/*
 * Sends the app-activity query: queryAppActivity serializes an ActivityParam with Gson, posts it
 * as a UTF-8 JSON body, and the outcome reaches the caller only through the supplied Callback.
 */
package com.evribex.drive.station.request;

import android.content.Context;

import com.google.gson.Gson;
import com.evribex.drive.station.RemoteConstants;
import com.evribex.drive.station.param.ActivityParam;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.MediaType;

public class ActivityWebService {


    /**
     * The base path has no trailing slash, so the endpoint appended to it starts with one, as in
     * /app/queryAppActivity.
     */
    public static final String url = RemoteConstants.URL + "activity";
    private static final String TAG = ActivityWebService.class.getSimpleName();


    public static void queryAppActivity(Context context, ActivityParam activityParam, Callback callback) {
        String requestUrl = url + "/app/queryAppActivity";
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(activityParam)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

}
