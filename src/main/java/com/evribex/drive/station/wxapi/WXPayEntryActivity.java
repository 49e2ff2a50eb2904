/*
 * Receives WeChat SDK callbacks after a payment. onCreate and onNewIntent hand the launching
 * intent to an IWXAPI, which calls back onResp. For a pay response the activity finishes and opens
 * a success or failure screen picked by the type code saved in SP; every other response type is
 * only logged.
 */
package com.evribex.drive.station.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evribex.drive.station.activity.PartnerRechargeFailedActivity;
import com.evribex.drive.station.activity.PartnerRechargeSuccessActivity;
import com.evribex.drive.station.activity.RechargeDeFailedActivity;
import com.evribex.drive.station.activity.RechargeDeSuccessActivity;
import com.evribex.drive.station.activity.RechargeFailedActivity;
import com.evribex.drive.station.activity.RechargeSuccessActivity;
import com.evribex.drive.station.util.SP;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    /**
     * Built here in onCreate rather than taken from WXManager, so each instance of this activity
     * has its own.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest intent when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Incoming requests from WeChat are left unhandled; only responses lead anywhere.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int errCode = resp.errCode;
        int type = resp.getType();

        Log.i(TAG, "errCode=========================" + String.valueOf(errCode));
        Log.i(TAG, "type=========================" + String.valueOf(type));


        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // ERR_OK means success; any other code, including a cancel, goes to the
            // failure screen.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // finish only schedules the close, so the startActivity calls below still run from
                // this context.
                finish();

                //充值成功跳转充值成功界面
                if (SP.getType(this) == 1) {
                    startActivity(new Intent(WXPayEntryActivity.this, RechargeDeSuccessActivity.class));
                } else if (SP.getType(this) == 2) {
                    startActivity(new Intent(WXPayEntryActivity.this, RechargeSuccessActivity.class));
                } else if (SP.getType(this) == 4) {
                    startActivity(new Intent(WXPayEntryActivity.this, PartnerRechargeSuccessActivity.class));
                }

            } else {
                finish();
                //充值失败跳转充值失败界面
                if (SP.getType(this) == 1) {
                    startActivity(new Intent(WXPayEntryActivity.this, RechargeDeFailedActivity.class));
                } else if (SP.getType(this) == 2) {
                    startActivity(new Intent(WXPayEntryActivity.this, RechargeFailedActivity.class));
                } else if (SP.getType(this) == 4) {
                    startActivity(new Intent(WXPayEntryActivity.this, PartnerRechargeFailedActivity.class));
                }

            }

        }
    }
}
