/*
 * Parses the JSON envelope of an OkHttp reply and routes it by code. "0000" passes data to
 * onSuccess. "6666" and "7777" each show a dialog whose tap logs the user out and opens
 * LoginActivity. Any other code toasts msg and passes the code to onFail. Unlike ArrayCallBack, a
 * success without data shows no toast. Both onResponse and onError end by calling onLast.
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

public abstract class CommonCallBack extends Callback<String> {

    private static final String TAG = CommonCallBack.class.getSimpleName();
    protected Context context;

    public CommonCallBack(Context context) {
        this.context = context;
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // The body can be read only once, so this string is what onResponse later receives.
        String body = response.body().string();
        Log.i(TAG, body);
        Log.i(TAG, response.toString());
        return body;
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        Log.e(TAG + "onError", e.toString());
        onLast();
    }

    @Override
    public void onResponse(String s, int i) {
        try {
            JSONObject json = new JSONObject(s);

            // optString returns the value as text, or an empty string when the key is absent. So
            // onSuccess can receive "".
            String data = json.optString("data");
            String code = json.optString("code");
            String msg = json.optString("msg");

            // Code is matched as text against each literal in turn.
            if ("0000".equals(code)) {
                if (data != null) {
                    onSuccess(data);
                }

            } else if ("6666".equals(code)) {
                // A tap clears stored login data, closes every activity tracked by ActivityChain
                // and starts LoginActivity. The dialog is shown without waiting, so onLast below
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
                // Code "7777" runs the same logout flow as "6666".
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

            } else {
                BaseToast.showToast(context, msg);
                // The subclass gets the failing code here after the toast. The two logout codes
                // never reach onFail.
                onFail(code);
            }
        } catch (JSONException e) {
            // On malformed JSON neither onSuccess nor onFail runs, only onLast.
            e.printStackTrace();
        }
        onLast();
    }

    public void onLast() {

    }

    public abstract void onSuccess(String data);

    /**
     * Empty by default. Override it to react to a failing code.
     */
    public void onFail(String code) {

    }

}
