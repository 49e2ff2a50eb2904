/*
 * Takes a partner recharge payment of mPayAmount through Alipay or WeChat. The user picks a
 * method, Alipay by default, and the recharge button asks the server to create an order for that
 * method. On the Alipay path the SDK payment runs on a worker thread and its result map comes back
 * to mHandler on the main thread. mHandler sends it to the server for checking, then reloads the
 * user and opens a success or failure screen. On the WeChat path a PayReq built from the server
 * reply goes to the WeChat app and the activity finishes; onReq and onResp do nothing.
 */
package com.evribex.drive.station.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.alipay.PayResult;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.model.PayType;
import com.evribex.drive.station.model.User;
import com.evribex.drive.station.model.WxPayResponse;
import com.evribex.drive.station.param.AlipayParam;
import com.evribex.drive.station.param.UserIdParam;
import com.evribex.drive.station.param.WxPayParam;
import com.evribex.drive.station.param.WxPayWithKeyParam;
import com.evribex.drive.station.request.PayService;
import com.evribex.drive.station.request.UserWebService;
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

public class PartnerRechargeActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
    private static final String TAG = PartnerRechargeActivity.class.getSimpleName();
    /**
     * The selected payment method, which onClick changes and initPayTypeView redraws. It defaults
     * to ALIPAY, so the first draw ticks the Alipay row.
     */
    private PayType payType = PayType.ALIPAY;
    private IWXAPI api;
    private TextView money1;
    private ImageView mTick1, mTick2;
    /**
     * Passed unchanged to SP.setAmount and to both order requests, so the Alipay and WeChat paths
     * always charge the same value.
     */
    private int mPayAmount = 5000000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_recharge);

        TextView title = (TextView) findViewById(R.id.title);
        money1 = (TextView) findViewById(R.id.money1);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        mTick2 = (ImageView) findViewById(R.id.tick2);
        mTick1 = (ImageView) findViewById(R.id.tick1);
        Button recharge = (Button) findViewById(R.id.recharge);
        RelativeLayout alipay = (RelativeLayout) findViewById(R.id.alipay);
        RelativeLayout wxpay = (RelativeLayout) findViewById(R.id.wxpay);

        initWx();

        initPayTypeView();

        title.setText("合伙人");
        back.setOnClickListener(this);
        alipay.setOnClickListener(this);
        wxpay.setOnClickListener(this);
        recharge.setOnClickListener(this);
        money1.setOnClickListener(this);
    }

    /**
     * Creates the WeChat API object, registers the app id with it and hands it the launching
     * intent, with this activity as the handler for onReq and onResp.
     */
    private void initWx() {
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        api.registerApp("WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    /**
     * Draws the tick images: the chosen row gets dg and the other gets quan. A PayType value
     * outside these two cases leaves both icons as they were.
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

    /**
     * Message code that the payment thread sends and mHandler matches.
     */
    private static final int SDK_PAY_FLAG = 1;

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
                // SP.setType gets 4 before either payment path starts, the same 4 that both paths
                // put in their order parameters.
                SP.setType(mContext, 4);
                switch (payType) {
                    case ALIPAY:
                        alipay();
                        break;
                    case WECHAT:
                        wxPay();
                        break;
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    private void wxPay() {
        // minimum WeChat API level that supports payment
        boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        // With a WeChat version that is too old, only a toast is shown. If the network check
        // fails, no order is requested.
        if (!isPaySupported) {
            showToast("您的微信版本过低，不支持微信支付");
        } else if (NetworkUtils.checkNetworkEnable(mContext)) {
            SP.setAmount(mContext, mPayAmount);
            // On success the reply JSON is parsed into WxPayResponse and each PayReq field is
            // copied from it. sendReq hands the request to the WeChat app and this screen closes
            // at once, so the outcome is not handled in this activity.
            PayService.subOrder(mContext, new WxPayWithKeyParam(new WxPayParam(SP.getUser(mContext).getId(), 4, mPayAmount, "三加壹-合伙人充值", 1)),
                    new CommonCallBack(mContext) {
                        @Override
                        public void onSuccess(String data) {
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

    /**
     * Asks the server for an Alipay order string for mPayAmount; on success the string is logged
     * and passed to payV2. No request is made when the network check fails.
     */
    private void alipay() {
        if (NetworkUtils.checkNetworkEnable(mContext)) {
            SP.setAmount(mContext, mPayAmount);
            PayService.subAliPayOrder(mContext, new AlipayParam(SP.getUser(mContext).getId(), 4, mPayAmount, "三加壹-合伙人充值"),
                    new CommonCallBack(mContext) {
                        @Override
                        public void onSuccess(String data) {
                            Log.i(TAG, data);
                            payV2(data);
                        }
                    });
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
     * returns to the main thread through mHandler as an SDK_PAY_FLAG message. The true argument is
     * the SDK's flag to show its loading view.
     */
    public void payV2(final String data) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PartnerRechargeActivity.this);
                Map<String, String> result = alipay.payV2(data, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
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
                    // The whole result map is turned into JSON and sent as it is. Which screen
                    // opens next depends only on the server's reply, not on the local status
                    // fields.
                    final Map<String, String> map = (Map<String, String>) msg.obj;
                    String json = new Gson().toJson(map);
                    Log.i(TAG, json);
                    // the server checks the raw payment result
                    PayService.aliPaycheckAppResult(mContext, json, new CommonCallBack(mContext) {
                        @Override
                        public void onSuccess(String data) {
                            // After the server confirms, the user record is fetched again and
                            // saved with SP.setUser before the success screen opens, so the stored
                            // user matches the server.
                            UserWebService.getUserInfo(mContext, new UserIdParam(SP.getUser(mContext).getId()), new CommonCallBack(mContext) {
                                @Override
                                public void onSuccess(String data) {
                                    User user = new Gson().fromJson(data, User.class);
                                    SP.setUser(mContext, user);
                                    startActivity(new Intent(mContext, PartnerRechargeSuccessActivity.class));
                                }
                            });
                        }

                        @Override
                        public void onFail(String code) {
                            // A failed check opens the failed screen. A failure while fetching
                            // user info has no override here and opens neither screen.
                            startActivity(new Intent(mContext, PartnerRechargeFailedActivity.class));
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }
    };
}
