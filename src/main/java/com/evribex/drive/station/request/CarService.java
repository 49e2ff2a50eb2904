/*
 * Builds and sends car-related requests: point-car lookup, lending and cancelling cars, comments,
 * car logs and status, and car-type images. Each sending method serializes its param object with
 * Gson into a UTF-8 JSON POST body, or posts a bare form request for image names, and hands the
 * reply to the caller's Callback. Every method that takes a Context uses it only to read the token
 * from DomainCache, which is appended as the TOKEN query parameter. The two image methods return
 * URL strings and send nothing.
 */
package com.evribex.drive.station.request;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.evribex.drive.station.RemoteConstants;
import com.evribex.drive.station.param.CancelCarParam;
import com.evribex.drive.station.param.CarInfoParam;
import com.evribex.drive.station.param.CarLogParam;
import com.evribex.drive.station.param.CarStatusParam;
import com.evribex.drive.station.param.CatQueryParam;
import com.evribex.drive.station.param.CommentByIdParam;
import com.evribex.drive.station.param.CommentParam;
import com.evribex.drive.station.param.LentCarParam;
import com.evribex.drive.station.param.PointCatQueryParam;
import com.evribex.drive.station.util.DomainCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.MediaType;

public class CarService {

    /**
     * RemoteConstants.URL is used as is, and each path below begins without a slash (pointCar/,
     * content/, log/, carType/), so the joined URL depends on how that constant ends.
     */
    public static final String url = RemoteConstants.URL;
    private static final String TAG = CarService.class.getSimpleName();

    /**
     * Sends no token and takes no Context; it is the only token-free JSON POST in this class.
     */
    public static void queryPointCar(PointCatQueryParam pointCarParam, Callback callback) {
        String requestUrl = url + "pointCar/app/queryPointCar";
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(pointCarParam)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    public static void lentCar(Context context, LentCarParam lentCarParam, Callback callback) {
        // If lentCarParam is null, Gson writes the literal body null instead of failing here.
        String requestUrl = url + "pointCar/token/lentCar?TOKEN=" + DomainCache.getToken(context);
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(lentCarParam)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    public static void cancleCar(Context context, CancelCarParam cancelCarParam, Callback callback) {
        String requestUrl = url + "pointCar/token/cancleCar?TOKEN=" + DomainCache.getToken(context);
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(cancelCarParam)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    public static void addComment(Context context, CommentParam commentParam, Callback callback) {
        String requestUrl = url + "content/token/add?TOKEN=" + DomainCache.getToken(context);
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(commentParam)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    public static void queryContentById(Context context, CommentByIdParam commentByIdParam, Callback callback) {
        // The path is under app/, yet the token is appended here as well.
        String requestUrl = url + "content/app/queryContentByWdId?TOKEN=" + DomainCache.getToken(context);
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(commentByIdParam)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    public static void queryUserCarLogs(Context context, CarLogParam carLogParam, Callback callback) {
        // Logs the param as JSON before sending; the body is a second, separate serialization of
        // the same object.
        Log.i(TAG, new Gson().toJson(carLogParam));
        String requestUrl = url + "log/token/queryPageUserCarLogs?TOKEN=" + DomainCache.getToken(context);
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(carLogParam)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    public static void getLentCarInfo(Context context, CarInfoParam carInfoParam, Callback callback) {
        // As in queryUserCarLogs, the logged JSON and the body come from two separate toJson calls
        // on one object.
        Log.i(TAG, new Gson().toJson(carInfoParam));
        String requestUrl = url + "log/token/getLentCarRecord?TOKEN=" + DomainCache.getToken(context);
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(carInfoParam)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    public static void getCarById(Context context, CatQueryParam carQueryParam, Callback callback) {
        String requestUrl = url + "pointCar/token/getCarById?TOKEN=" + DomainCache.getToken(context);
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(carQueryParam)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    public static void getMyCurrentCarStatus(Context context, CarStatusParam carStatusParam, Callback callback) {
        String requestUrl = url + "log/token/getMyCurrentCarStatus?TOKEN=" + DomainCache.getToken(context);
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(carStatusParam)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    public static String getCarImage(String carTypeId) {
        // type=1 selects by car type alone, and carTypeId goes in unescaped: "12" gives URL +
        // "carType/app/getCarIMg?type=1&carTypeId=12". The caller loads the returned address.
        String imageUrl = url + "carType/app/getCarIMg?type=1&carTypeId=" + carTypeId;
        Log.i(TAG, imageUrl);
        return imageUrl;
    }

    public static String getCarImageByName(String carTypeId, String name) {
        // type=2 adds an image name; Uri.encode escapes it, so "front view" becomes front%20view,
        // while carTypeId is still inserted unescaped.
        String imageUrl = url + "carType/app/getCarIMg?type=2&carTypeId=" + carTypeId + "&name=" + Uri.encode(name);
        Log.i(TAG, imageUrl);
        return imageUrl;
    }

    public static void getCarIMgNames(String carTypeId, Callback callback) {
        String requestUrl = url + "carType/app/getCarIMgNames?carTypeId=" + carTypeId;
        // Form request with no fields added: carTypeId travels only in the query string, and the
        // header declares the form content type.
        OkHttpUtils.post().url(requestUrl).addHeader("Content-Type", "application/x-www-form-urlencoded").build().execute(callback);
    }
}
