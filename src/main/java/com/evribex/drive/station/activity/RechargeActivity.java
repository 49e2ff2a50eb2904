/*
 * Lets the user choose a recharge amount, either one of four presets or a typed value, and a
 * payment channel (Alipay or WeChat), then creates an order on the server and passes it to that
 * channel's SDK. mPayAmount holds the amount in hundredths of the entered unit. It is shared by
 * the preset clicks, the recharge click and both order calls, while payType sets the tick images
 * and picks the payment path. On the Alipay path, alipay() submits the order and payV2 runs
 * PayTask on a worker thread. The result is posted to mHandler on the main thread, which sends it
 * to the server for checking and opens the success or failure screen. On the WeChat path, wxPay
 * checks that WeChat supports payment, submits the order, builds a PayReq from the server reply,
 * sends it to WeChat and closes this screen.
 */
package com.evribex.drive.station.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.taltania.rmgr.commonlibrary.utils.StringUtils;
import com.google.gson.Gson;
import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.alipay.PayResult;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.model.PayType;
import com.evribex.drive.station.model.WxPayResponse;
import com.evribex.drive.station.param.AlipayParam;
import com.evribex.drive.station.param.WxPayParam;
import com.evribex.drive.station.param.WxPayWithKeyParam;
import com.evribex.drive.station.request.PayService;
import com.evribex.drive.station.util.NetworkUtils;
import com.evribex.drive.station.util.SP;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class RechargeActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {

    /**
     * Marks an Alipay result message; handleMessage only acts on messages with this what value.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Defaults to Alipay; initPayTypeView in onCreate draws the ticks to match before any click.
     */
    private PayType payType = PayType.ALIPAY;
    private static final String TAG = RechargeActivity.class.getSimpleName();

    private TextView money1;
    private TextView money2;
    private TextView money3;
    private TextView money4;

    private ImageView mTick1;
    private ImageView mTick2;

    private EditText mEditText;

    private IWXAPI api;

    /**
     * Amount in hundredths (fen); the default equals the money1 preset (200000, that is 2000.00).
     * A non-blank typed amount replaces it when recharge is pressed, otherwise the last preset or
     * this default is paid.
     */
    private int mPayAmount = 200000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        TextView title = (TextView) findViewById(R.id.title);
        money1 = (TextView) findViewById(R.id.money1);
        money2 = (TextView) findViewById(R.id.money2);
        money3 = (TextView) findViewById(R.id.money3);
        money4 = (TextView) findViewById(R.id.money4);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        mTick2 = (ImageView) findViewById(R.id.tick2);
        mTick1 = (ImageView) findViewById(R.id.tick1);
        mEditText = (EditText) findViewById(R.id.et_money);
        // The filter only rejects or rewrites input; returning null accepts the typed characters
        // unchanged.
        mEditText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Typing "." into an empty field inserts "0." instead, so the text never starts
                // with a bare dot.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // Once the text after the existing "." is three chars long (the dot plus two
                // digits), further input after the dot is dropped; digits before it can still be
                // changed.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String substring = dest.toString().substring(index);
                    // Example: the field holds "12.34" and the cursor is after the dot; index is
                    // 2, substring ".34" has length 3 and dstart exceeds 2, so the input is
                    // dropped. Typing at position 1 is still accepted.
                    if (substring.length()==3 && dstart > index){
                        return "";
                    }
                }
                return null;
            }
        }});
        Button recharge = (Button) findViewById(R.id.recharge);
        RelativeLayout alipay = (RelativeLayout) findViewById(R.id.alipay);
        RelativeLayout wxpay = (RelativeLayout) findViewById(R.id.wxpay);
        initWx();
        initPayTypeView();
        title.setText("充值");
        back.setOnClickListener(this);
        alipay.setOnClickListener(this);
        wxpay.setOnClickListener(this);
        recharge.setOnClickListener(this);

        money1.setOnClickListener(this);
        money2.setOnClickListener(this);
        money3.setOnClickListener(this);
        money4.setOnClickListener(this);
    }

    private void initWx() {
        // The same app id is used to create and to register the API, and handleIntent hands the
        // launching intent to this activity's onReq/onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    /**
     * dg marks the selected channel and quan the other; tick1 belongs to Alipay and tick2 to
     * WeChat.
     */
    void initPayTypeView() {
        switch (payType) {
            case ALIPAY:
                mTick1.setImageResource(R.mipmap.dg);
                mTick2.setImageResource(R.mipmap.quan);
                break;

            case WECHAT:
                mTick1.setImageResource(R.mipmap.quan);
                mTick2.setImageResource(R.mipmap.dg);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipay:
                payType = PayType.ALIPAY;
                initPayTypeView();
                break;
            case R.id.wxpay:
                payType = PayType.WECHAT;
                initPayTypeView();
                break;
            case R.id.recharge:
                // Stores type 2 in SP before either payment path runs.
                SP.setType(mContext,2);
                String amountText = mEditText.getText().toString();
                // A blank field leaves mPayAmount as set by the last preset click or the default.
                if (!StringUtils.isBlank(amountText)){
                    if (amountText.contains(".")){
                        // Float math can land just below the exact value ("0.53" gives
                        // 52.99...), so the fen are rounded, not truncated.
                        float fen = Float.valueOf(amountText) * 100;
                       mPayAmount = Math.round(fen);
                    }else {
                        Log.i(TAG,amountText);
                        // Example: "15" gives 1500. Text that is not an integer, or whose value is
                        // too large for an int, makes Integer.valueOf throw NumberFormatException.
                        mPayAmount = Integer.valueOf(amountText)*100;
                    }

                }
                switch (payType) {
                    case ALIPAY:
                        alipay();
                        break;

                    case WECHAT:
                        wxPay();
                        break;
                }
                break;
            case R.id.money1:
                // Preset values are in hundredths: 200000, 150000, 100000 and 50000 stand for
                // 2000, 1500, 1000 and 500. changeColor first resets all four buttons, then only
                // the clicked one is highlighted.
                mPayAmount = 200000;
                changeColor();
                money1.setBackgroundColor(getResources().getColor(R.color.color_orange));
                money1.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.money2:
                mPayAmount = 150000;
                changeColor();
                money2.setBackgroundColor(getResources().getColor(R.color.color_orange));
                money2.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.money3:
                mPayAmount = 100000;
                changeColor();
                money3.setBackgroundColor(getResources().getColor(R.color.color_orange));
                money3.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.money4:
                mPayAmount = 50000;
                changeColor();
                money4.setBackgroundColor(getResources().getColor(R.color.color_orange));
                money4.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * Puts all four preset buttons back to a white background and grey text, so at most one stays
     * highlighted.
     */
    private void changeColor() {
        money1.setBackgroundColor(getResources().getColor(R.color.white));
        money2.setBackgroundColor(getResources().getColor(R.color.white));
        money3.setBackgroundColor(getResources().getColor(R.color.white));
        money4.setBackgroundColor(getResources().getColor(R.color.white));

        money1.setTextColor(getResources().getColor(R.color.color_93939e));
        money2.setTextColor(getResources().getColor(R.color.color_93939e));
        money3.setTextColor(getResources().getColor(R.color.color_93939e));
        money4.setTextColor(getResources().getColor(R.color.color_93939e));
    }

    private void wxPay() {
        //判断用户的微信应用是否支持支付功能
        boolean isPaySupported =
                api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        // When WeChat cannot pay, only a toast is shown and no order is created.
        if (!isPaySupported) {
            showToast("您的微信版本过低，不支持微信支付");
            return;
        }
        if (NetworkUtils.checkNetworkEnable(mContext)) {
            // The amount is saved in SP before the order request, on both payment paths.
            SP.setAmount(mContext, mPayAmount);
            PayService.subOrder(mContext, new WxPayWithKeyParam(
                    new WxPayParam(SP.getUser(mContext).getId(),2,mPayAmount,
                            "示例应用-余额充值",1)), new CommonCallBack(mContext) {
                @Override
                public void onSuccess(String data) {
                    // Every PayReq field comes straight from the server's order reply, including
                    // the signature; the app computes none of them.
                    WxPayResponse wxPayResponse = new Gson().fromJson(data, WxPayResponse.class);
                    PayReq req = new PayReq();
                    req.appId = wxPayResponse.getAppid();
                    req.partnerId = wxPayResponse.getMchId();
                    req.prepayId = wxPayResponse.getPrepay_id();
                    req.nonceStr = wxPayResponse.getNonce_str();
                    req.timeStamp = wxPayResponse.getTimeStamp();
                    req.sign = wxPayResponse.getSign();
                    req.packageValue = wxPayResponse.getPackageValue();
                    api.sendReq(req);

                    // The activity closes as soon as the request is sent, and onResp is empty, so
                    // this screen does not see the WeChat payment outcome.
                    finish();
                }
            });
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    payResult.getResultStatus();
                    payResult.getMemo();
                    // The raw SDK result map is serialized to JSON and sent to the server. The
                    // server's answer, not the local map, decides which screen opens.
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    String json = new Gson().toJson(resultMap);
                    Log.i(TAG, json);
                    // onSuccess opens RechargeSuccessActivity and onFail opens
                    // RechargeFailedActivity; this activity itself stays open.
                    PayService.aliPaycheckAppResult(mContext, json, new CommonCallBack(mContext) {
                        @Override
                        public void onSuccess(String data) {
                                startActivity(new Intent(mContext,RechargeSuccessActivity.class));
                        }

                        @Override
                        public void onFail(String code) {
                            startActivity(new Intent(mContext,RechargeFailedActivity.class));
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }
    };


    private void alipay() {
        if (NetworkUtils.checkNetworkEnable(mContext)) {
            SP.setAmount(mContext, mPayAmount);
            // The server returns the signed Alipay order string in data, which goes unchanged into
            // payV2.
            PayService.subAliPayOrder(mContext, new AlipayParam(SP.getUser(mContext).getId(),
                    2, mPayAmount, "示例应用-余额充值"), new CommonCallBack(mContext) {
                @Override
                public void onSuccess(String data) {
                    Log.i(TAG,data);
                    payV2(data);
                }
            });
        }
    }

    public void payV2(final String data) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread instead of
        // the UI thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(data, true);
                Log.i("msp", result.toString());

                // The result map travels back to the main thread through mHandler, tagged with
                // SDK_PAY_FLAG.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread  payThread = new Thread(payRunnable);
        payThread.start();
    }
}
