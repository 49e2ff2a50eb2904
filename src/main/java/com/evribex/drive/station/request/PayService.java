/*
 * Sends payment-related requests: order submission, refund application, recharge and income
 * history, and creating and checking Alipay trades. Every method reads the session token from
 * DomainCache, appends it as TOKEN, then posts a JSON body and hands the reply to the Callback.
 * Most bodies are Gson serializations of a param object. aliPaycheckAppResult instead posts the
 * string it is given unchanged, so the caller supplies the JSON text.
 */
package com.evribex.drive.station.request;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.evribex.drive.station.RemoteConstants;
import com.evribex.drive.station.param.AlipayParam;
import com.evribex.drive.station.param.IncomeRecordParam;
import com.evribex.drive.station.param.RechargeRecordParam;
import com.evribex.drive.station.param.UserIdPhoneParam;
import com.evribex.drive.station.param.WxPayWithKeyParam;
import com.evribex.drive.station.util.DomainCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.MediaType;

public class PayService {

    /**
     * Each path below begins with its own module name (pay/, applyRefund/, rechargeRecord/,
     * income/, alipay/), so this base is the bare root.
     */
    public static final String url = RemoteConstants.URL;
    private static final String TAG = PayService.class.getSimpleName();

    /**
     * subOrder takes a WxPayWithKeyParam, while subAliPayOrder takes an AlipayParam; each posts to
     * its own path.
     */
    public static void subOrder(Context context, WxPayWithKeyParam orderParam, Callback callback) {
        String requestUrl = url + "pay/token/subOrder?TOKEN=" + DomainCache.getToken(context);
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(orderParam)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    /**
     * Despite its name, this posts the UserIdPhoneParam to the applyRefund endpoint.
     */
    public static void giveBack(Context context, UserIdPhoneParam userIdPhoneParam, Callback callback) {
        String requestUrl = url + "applyRefund/token/apply?TOKEN=" + DomainCache.getToken(context);
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(userIdPhoneParam)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    public static void rechargeRecord(Context context, RechargeRecordParam rechargeRecordParam, Callback callback) {
        String requestUrl = url + "rechargeRecord/token/getRecordByUserId?TOKEN=" + DomainCache.getToken(context);
        // Logs the JSON before sending; the body is a second, separate serialization of the same
        // object.
        Log.i(TAG, new Gson().toJson(rechargeRecordParam));
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(rechargeRecordParam)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    public static void queryIncomeByUserId(Context context, IncomeRecordParam incomeRecordParam, Callback callback) {
        // The path is under app/, yet it still carries the token.
        String requestUrl = url + "income/app/queryIncomeByUserId?TOKEN=" + DomainCache.getToken(context);
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(incomeRecordParam)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    public static void subAliPayOrder(Context context, AlipayParam orderParam, Callback callback) {
        String requestUrl = url + "alipay/token/tradeCreate.do?TOKEN=" + DomainCache.getToken(context);
        Log.i(TAG, new Gson().toJson(orderParam));
        OkHttpUtils.postString().url(requestUrl).
                content(new Gson().toJson(orderParam)).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    /**
     * orderParam is a String, not a param object, so there is no Gson step and the text that
     * arrives is the exact request body.
     */
    public static void aliPaycheckAppResult(Context context, String orderParam, Callback callback) {
        String requestUrl = url + "alipay/token/checkAppResult.do?TOKEN=" + DomainCache.getToken(context);

        OkHttpUtils.postString().url(requestUrl).
                content(orderParam).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }
}
