/*
 * Routes the JSON envelope of an OkHttp reply by its code. "0000" passes the data text to
 * onSuccess. "6666" and "7777" show a dialog whose tap logs the user out and opens LoginActivity.
 * "1001" and "9999" call onFail quietly. Any other code toasts msg and then calls onFail. onLast
 * closes both the response path and the error path.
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

public abstract class UserStatusCallBack extends Callback<String> {
    private static final String TAG = UserStatusCallBack.class.getSimpleName();
    protected Context context;

    public UserStatusCallBack(Context context) {
        this.context = context;
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // The body can be consumed only once, so this logged string is what onResponse parses.
        String body = response.body().string();
        Log.i(TAG, body);
        Log.i(TAG, response.toString());
        return body;
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        // A network or parse failure skips onFail and only logs, then calls onLast.
        Log.e(TAG + "onError", e.toString());
        onLast();
    }

    @Override
    public void onResponse(String s, int i) {
        try {
            JSONObject json = new JSONObject(s);
            // Codes are read as text and compared as strings, and data holds the value's text or
            // an empty string when absent.
            String data = json.optString("data");
            String code = json.optString("code");
            String msg = json.optString("msg");

            if ("0000".equals(code)) {
                if (data != null) {
                    onSuccess(data);
                }
            } else if ("6666".equals(code)) {
                // Tapping clears saved login data through SP, finishes every activity tracked by
                // ActivityChain and starts LoginActivity. The dialog does not block, so onLast
                // runs first.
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
                // Code "7777" repeats the "6666" logout flow.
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

            } else if ("1001".equals(code)) {
                // "1001" and "9999" both call onFail without a toast, while any unlisted code
                // shows msg first. onFail takes no argument, so a subclass cannot tell these cases
                // apart.
                onFail();
            } else if ("9999".equals(code)) {
                onFail();
            } else {
                BaseToast.showToast(context, msg);
                onFail();
            }
        } catch (JSONException e) {
            // Unparseable JSON reaches neither onSuccess nor onFail, only onLast.
            e.printStackTrace();
        }
        onLast();
    }

    /**
     * Empty hook. Override it to act after the request ends either way.
     */
    public void onLast() {

    }

    public abstract void onSuccess(String data);

    public void onFail() {
    }
}
