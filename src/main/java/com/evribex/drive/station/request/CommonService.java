/*
 * Sends verification-code requests and the car-level lookup to the common/ endpoints; results
 * arrive only through the caller's Callback.
 */
package com.evribex.drive.station.request;

import com.evribex.drive.station.RemoteConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.MediaType;

public class CommonService {


    public static final String url = RemoteConstants.URL + "common/";


    /**
     * phone and encodedPhone are inserted into the query as given, as mobile and code, and the
     * POST carries no body.
     */
    public static void sendYZM(String phone, String encodedPhone, Callback callback) {
        String requestUrl = url + "sendYZM?mobile=" + phone + "&code=" + encodedPhone;
        OkHttpUtils.post().url(requestUrl).build().execute(callback);
    }

    public static void sendPWDYZM(String phone, String encodedPhone, Callback callback) {
        String requestUrl = url + "sendPWDYZM?mobile=" + phone + "&code=" + encodedPhone;
        OkHttpUtils.post().url(requestUrl).build().execute(callback);
    }

    public static void getCarLevel(Callback callback) {
        // Posts the fixed JSON body {}, so no values are sent with this request.
        String requestUrl = url + "getCarLevel";
        OkHttpUtils.postString().url(requestUrl).
                content("{}").
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

}
