/*
 * Sends account requests: login, registration, password change and reset, verification codes,
 * avatar update and lookup, user info and authentication. login, register, resetPwd and
 * forgetPwdYzm send no token; the rest read it from DomainCache and add it as TOKEN. JSON calls
 * serialize a param with Gson, except login, which posts caller-built JSON as is. The code
 * requests post no body and carry everything in the query. getUserAvatar returns a URL instead of
 * sending anything.
 */
package com.evribex.drive.station.request;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.evribex.drive.station.RemoteConstants;
import com.evribex.drive.station.param.AuthParam;
import com.evribex.drive.station.param.ChangePasswordParam;
import com.evribex.drive.station.param.RegisterParam;
import com.evribex.drive.station.param.ResetPasswordParam;
import com.evribex.drive.station.param.UpdateHeadParam;
import com.evribex.drive.station.param.UserIdParam;
import com.evribex.drive.station.util.DomainCache;
import com.evribex.drive.station.util.SP;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.MediaType;

public class UserWebService {

    /**
     * No trailing slash here, and every path added in this class starts with /.
     */
    public static final String url = RemoteConstants.URL + "user";
    private static final String TAG = UserWebService.class.getSimpleName();


    /**
     * loginJSON is sent verbatim as the body, so serializing it is the caller's job.
     */
    public static void login(String loginJSON, Callback callback) {
        String requestUrl = url + "/login";
        OkHttpUtils.postString().url(requestUrl)
                .content(loginJSON)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    public static void register(RegisterParam registerParam, Callback callback) {
        // Logs the registration JSON; the body is serialized again separately.
        Log.i(TAG, new Gson().toJson(registerParam));
        String requestUrl = url + "/register";
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(registerParam)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    public static void changePWD(Context context, ChangePasswordParam changePassword, Callback callback) {
        String requestUrl = url + "/token/changePWD?TOKEN=" + DomainCache.getToken(context);
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(changePassword)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    public static void resetPwd(ResetPasswordParam resetPassword, Callback callback) {
        String requestUrl = url + "/resetPwd";
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(resetPassword)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }
    public static void forgetPwdYzm(String phone, String encodedPhone, Callback callback) {
        // Unlike CommonService.sendPWDYZM, this uses the user/pwdYZM path and adds type=pwd; phone
        // and encodedPhone are inserted unencoded.
        String requestUrl = url + "/pwdYZM?mobile=" + phone + "&code=" + encodedPhone + "&type=" + "pwd";
        OkHttpUtils.post().url(requestUrl).build().execute(callback);
    }

    public static void updateHead(Context context, UpdateHeadParam updateHead, Callback callback) {
        String requestUrl = url + "/token/changeHead?TOKEN=" + DomainCache.getToken(context);
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(updateHead)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    public static void getUserInfo(Context context, UserIdParam userIdParam, Callback callback) {
        String requestUrl = url + "/token/getInfo?TOKEN=" + DomainCache.getToken(context);
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(userIdParam)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    public static String getUserAvatar(Context context) {
        // t is the current time in milliseconds, so calls in different milliseconds give different
        // URLs, and an image cache keyed by URL loads the avatar again; id comes from SP.getUser.
        return url + "/token/getHead?TOKEN=" + DomainCache.getToken(context) + "&id=" + SP.getUser(context).getId() + "&t=" + System.currentTimeMillis();
    }

    public static void authUser(Context context, AuthParam auth, Callback callback) {
        String requestUrl = url + "/token/authUser?TOKEN=" + DomainCache.getToken(context);
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(auth)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }
    /**
     * Only name is URL-encoded; mobile, code and reqCode go in as given.
     */
    public static void sendReqCode(Context context,String mobile,String code,String reqCode,String name, Callback callback) {
        String encodedName =null;
        try {
             // URLEncoder uses form encoding, so a space becomes +: "a b" is sent as name=a+b.
             encodedName = URLEncoder.encode(name,"utf-8");
            String requestUrl = url + "/token/sendReqCode?mobile=" + mobile+"&TOKEN=" + DomainCache.getToken(context)+"&code="+code
                    +"&reqCode="+reqCode+"&name="+encodedName;
            // The request is sent inside the try, so it goes out only if encoding succeeds; UTF-8
            // is a charset every Java platform must support, and the catch exists for the checked
            // exception.
            OkHttpUtils.post().url(requestUrl).build().execute(callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Everything from here on only logs and does not change the request already handed to
        // OkHttpUtils.
        Log.i(TAG, encodedName);
        try {
            // Trace for "a b": the encoded a+b becomes a%2Bb, one decode gives a+b, a second gives
            // a b, and a third leaves a b unchanged.
            String doubleEncodedName = URLEncoder.encode(encodedName,"utf-8");
            Log.i(TAG, doubleEncodedName);
            String decodedOnce = URLDecoder.decode(doubleEncodedName,"utf-8");
            Log.i(TAG, decodedOnce);

            String decodedTwice = URLDecoder.decode(decodedOnce,"utf-8");
            Log.i(TAG, decodedTwice);
            String decodedThrice = URLDecoder.decode(decodedTwice,"UTF-8");
            Log.i(TAG, decodedThrice);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
