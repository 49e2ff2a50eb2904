/*
 * Base callback for OkHttp requests whose reply is a JSON envelope of code, msg and data.
 * parseNetworkResponse reads and logs the raw body. onResponse parses it and dispatches on code.
 * "0000" with data goes to the subclass's onSuccess, "6666" and "7777" show a dialog that logs the
 * user out, and any other code toasts msg. onLast is the last step after both a response and an
 * error.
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

public abstract class ArrayCallBack extends Callback<String> {
    private static final String TAG = ArrayCallBack.class.getSimpleName();
    /**
     * Used to show toasts and dialogs and to start LoginActivity.
     */
    protected Context context;

    public ArrayCallBack(Context context) {
        this.context = context;
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // An OkHttp body can be read only once, so the text is returned here for onResponse
        // instead of being read again.
        String body = response.body().string();
        Log.i(TAG, body);
        Log.i(TAG, response.toString());
        return body;
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        // A failed request only logs the exception and never reaches onSuccess. onLast still runs.
        Log.e(TAG + "onError", e.toString());
        onLast();
    }

    @Override
    public void onResponse(String s, int i) {
        try {
            JSONObject json = new JSONObject(s);

            // A missing "data" is null here, so a success without data shows msg instead.
            String data = json.optString("data", null);
            // Codes are compared as text, so a branch matches only when optString yields exactly
            // those characters.
            String code = json.optString("code");
            String msg = json.optString("msg");
            Log.i(TAG, String.valueOf(data));
            if ("0000".equals(code)) {
                if (data != null) {
                    onSuccess(data);
                } else {
                    BaseToast.showToast(context, msg);
                }
            } else if ("6666".equals(code)) {
                // Tapping the dialog clears the saved login data through SP, finishes every
                // activity tracked by ActivityChain, and then opens LoginActivity. The dialog does
                // not block, so onLast below runs before any tap.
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
                // Code "7777" runs the same logout dialog as "6666".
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
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed. No toast or onSuccess follows, but onLast still
            // runs.
            e.printStackTrace();
        }
        onLast();
    }

    /**
     * Empty hook. Override it to act once the request ends, whether it succeeded or failed.
     */
    public void onLast() {

    }

    /**
     * data arrives as text. When it is a JSON object or array, optString gives its JSON text for
     * the subclass to parse.
     */
    public abstract void onSuccess(String data);

}
