/*
 * Finds branches near a location and builds branch-image URLs under company/. getDotByLocation
 * posts a Gson-serialized DotParam as JSON, the two image methods only return address strings, and
 * getWdIMgNames posts a form request with the id in its query string.
 */
package com.evribex.drive.station.request;

import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.evribex.drive.station.RemoteConstants;
import com.evribex.drive.station.param.DotParam;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.MediaType;

public class CompanyService {

    public static final String url = RemoteConstants.URL + "company/";
    private static final String TAG = CompanyService.class.getSimpleName();

    public static void getDotByLocation(DotParam dotParam, Callback callback) {
        String requestUrl = url + "app/locationBranch";
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(dotParam)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    public static String getCompanyImg(String wdId) {
        // type=1 addresses an image by wdId alone: wdId 7 yields URL +
        // "company/app/getWdIMg?type=1&wdId=7".
        String imageUrl = url + "app/getWdIMg?type=1&wdId=" + wdId;
        Log.i(TAG, imageUrl);
        return imageUrl;
    }

    public static String getCompanyImgByName(String name, String id) {
        // type=2 sends the Uri-encoded name plus a parameter called id, not wdId.
        String imageUrl = url + "app/getWdIMg?type=2&name=" + Uri.encode(name) + "&id=" + id;
        Log.i(TAG, imageUrl);
        return imageUrl;
    }

    public static void getWdIMgNames(String wdId, Callback callback) {
        String requestUrl = url + "app/getWdIMgNames?wdId=" + wdId;
        OkHttpUtils.post().url(requestUrl).addHeader("Content-Type", "application/x-www-form-urlencoded").build().execute(callback);
    }
}
