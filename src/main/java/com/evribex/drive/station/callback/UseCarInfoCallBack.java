/*
 * Handles the JSON envelope of an OkHttp reply. "0000" hands the data text to onSuccess. "6666"
 * and "7777" open a dialog that logs the user out and leads to LoginActivity. "3001" calls onFail
 * without a toast, and any other code toasts msg before calling onFail. onError and onResponse
 * both end in onLast, so it runs after a failure as well as after a response.
 */
package com.evribex.drive.station.callback;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.taltania.rmgr.commonlibrary.utils.ActivityChain;
import com.taltania.rmgr.commonlibrary.views.BaseToast;
import com.taltania.rmgr.commonlibrary.views.SelectMenuDialog;
import com.taltania.rmgr.commonlibrary.views.SingleChoiceDialog;
import com.evribex.drive.station.activity.LoginActivity;
import com.evribex.drive.station.util.SP;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UseCarInfoCallBack extends Callback<String> {
    private static final String TAG = UseCarInfoCallBack.class.getSimpleName();
    protected Context context;

    public UseCarInfoCallBack(Context context) {
        this.context = context;
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // Read once and logged along with the response line. The same string reaches onResponse as
        // s.
        String body = response.body().string();

        Log.i(TAG, body);
        Log.i(TAG, response.toString());
        return body;
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        // A failed request logs the exception and skips onFail, calling only onLast.
        Log.e(TAG + "onError", e.toString());
        onLast();
    }

    @Override
    public void onResponse(String s, int i) {
        try {
            JSONObject json = new JSONObject(s);
            // Gives the data value as text, JSON text for an object or array, or an empty string
            // when absent.
            String data = json.optString("data");
            String code = json.optString("code");
            String msg = json.optString("msg");

            if ("0000".equals(code)) {
                if (data != null) {
                    onSuccess(data);
                }
            } else if ("6666".equals(code)) {
                // Tapping clears login data with SP.logoutClear, closes all activities tracked by
                // ActivityChain and then opens LoginActivity. onLast runs before any tap.
                SingleChoiceDialog.getInstance(context, "登录信息已经过期", new SelectMenuDialog.OnClickMenuItemListener() {
                    @Override
                    public void onClickItem(SelectMenuDialog dialog, int selectId) {
                        dialog.dismiss();
                        SP.logoutClear(context);
                        ActivityChain.getInstance().finishAll();
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }).show();
            } else if ("7777".equals(code)) {
                // Code "7777" repeats the "6666" logout dialog.
                SingleChoiceDialog.getInstance(context, "登录信息已经过期", new SelectMenuDialog.OnClickMenuItemListener() {
                    @Override
                    public void onClickItem(SelectMenuDialog dialog, int selectId) {
                        dialog.dismiss();
                        SP.logoutClear(context);
                        ActivityChain.getInstance().finishAll();
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }).show();

            } else if ("3001".equals(code)) {
                // Code "3001" reaches onFail with no toast, so the subclass decides what, if
                // anything, to show.
                onFail();
            } else {
                BaseToast.showToast(context, msg);
                onFail();
            }
        } catch (JSONException e) {
            // If the body is not valid JSON, no callback runs except onLast.
            e.printStackTrace();
        }
        onLast();
    }

    public void onLast() {

    }

    public abstract void onSuccess(String data);

    /**
     * Takes no code, so a subclass cannot tell "3001" from other failing codes.
     */
    public void onFail() {
    }

}
