/*
 * Lets the user pick a deposit level and pay it by Alipay or WeChat, or ask for the deposit back.
 * onCreate loads the car levels into the wheel and keeps the chosen amount in mPayAmount, in
 * hundredths of the listed value, while payType and the tick images track the chosen method. The
 * recharge button stores the amount and sends an order request. The WeChat path hands the signed
 * request to the WeChat app and closes; the Alipay path runs the SDK on a worker thread and posts
 * its result to mHandler for a server check. A successful check broadcasts "charge", which clears
 * mCancel so the screen can be left again.
 */
package com.evribex.drive.station.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.taltania.rmgr.commonlibrary.views.GiveBackDialog;
import com.taltania.rmgr.commonlibrary.widgets.WheelView;
import com.google.gson.Gson;
import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.alipay.PayResult;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.model.CarLevel;
import com.evribex.drive.station.model.PayType;
import com.evribex.drive.station.model.User;
import com.evribex.drive.station.model.WxPayResponse;
import com.evribex.drive.station.param.AlipayParam;
import com.evribex.drive.station.param.UserIdParam;
import com.evribex.drive.station.param.UserIdPhoneParam;
import com.evribex.drive.station.param.WxPayParam;
import com.evribex.drive.station.param.WxPayWithKeyParam;
import com.evribex.drive.station.request.CommonService;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DepositRechargeActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
    private static final String TAG=DepositRechargeActivity.class.getSimpleName();
    /**
     * Intent extra key; when true, the back button is hidden and back presses are ignored until a
     * "charge" broadcast arrives.
     */
    public static final String CANCEL = "cancel";
    private RelativeLayout mBack;
    private ImageView mTick1;
    private ImageView mTick2;
    /**
     * Alipay is preselected, and the initPayTypeView call in onCreate draws the ticks to match.
     */
    private PayType payType = PayType.ALIPAY;
    private WheelView mWheelView;
    private CarLevel[] carLevels;
    /**
     * Amount to charge in hundredths of the listed deposit, set from the first level on load and
     * then from the wheel; it stays 0 if the level list never loads.
     */
    private int mPayAmount;
    private boolean mCancel;
    /**
     * Set only when the receiver is registered in onCreate, so onDestroy does not unregister a
     * receiver that was never added, which would throw.
     */
    private boolean mReceiverRegistered;
    private IWXAPI api;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_recharge);
        TextView title = (TextView) findViewById(R.id.title);
        mBack = (RelativeLayout) findViewById(R.id.back);
        mTick2 = (ImageView) findViewById(R.id.tick2);
        mTick1 = (ImageView) findViewById(R.id.tick1);
        Button recharge = (Button) findViewById(R.id.recharge);
        Button giveback = (Button) findViewById(R.id.giveback);
        mWheelView = (WheelView) findViewById(R.id.wheelView);
        // With an offset of 1 the wheel reports the first real item as index 1, which is why
        // onSelected subtracts one before indexing carLevels.
        mWheelView.setOffset(1);
        RelativeLayout alipay = (RelativeLayout) findViewById(R.id.alipay);
        RelativeLayout wxpay = (RelativeLayout) findViewById(R.id.wxpay);
        initWx();
        initPayTypeView();

        title.setText("押金充值");
        mBack.setOnClickListener(this);
        recharge.setOnClickListener(this);
        giveback.setOnClickListener(this);
        alipay.setOnClickListener(this);
        wxpay.setOnClickListener(this);

        // Read whether or not the network is up, so onResume can hide the back button even when
        // offline.
        mCancel = getIntent().getBooleanExtra(CANCEL, false);
        // Without a network the level list does not load and the receiver is not registered, which
        // leaves mPayAmount at 0.
        if (NetworkUtils.checkNetworkEnable(mContext)) {
            CommonService.getCarLevel(new CommonCallBack(mContext) {
                @Override
                public void onSuccess(String data) {
                    carLevels = new Gson().fromJson(data, CarLevel[].class);
                    // A null or empty list leaves the wheel empty and mPayAmount unchanged.
                    if (carLevels == null || carLevels.length == 0) {
                        return;
                    }
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < carLevels.length; i++) {
                        // Only the first level sets the starting amount, matching the item the
                        // wheel shows first.
                        if (i == 0) {
                            // A value with a decimal point goes through float, which can land
                            // just below the exact value, so it is rounded. Whole numbers use
                            // exact integer math: "500" becomes 50000.
                            if (carLevels[i].getYJ().contains(".")) {
                                float fen = Float.valueOf(carLevels[i].getYJ()) * 100;
                                mPayAmount = Math.round(fen);
                            } else {
                                mPayAmount = (Integer.valueOf(carLevels[i].getYJ())) * 100;
                            }
                        }
                        // Each row shows the level name, the deposit label and the raw deposit
                        // string.
                        list.add(carLevels[i].getLEVEL_NAME() + "押金 " + carLevels[i].getYJ());
                    }
                    mWheelView.setItems(list);
                    mWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                        @Override
                        public void onSelected(int selectedIndex, String item) {
                            String yajin = carLevels[selectedIndex - 1].getYJ();
                            // Same conversion as the starting amount: "99.9" goes through float to
                            // about 9990.0 and rounds to 9990.
                            if (yajin.contains(".")) {
                                float fen = Float.valueOf(yajin) * 100f;
                                mPayAmount = Math.round(fen);
                            } else {
                                mPayAmount = (Integer.valueOf(yajin)) * 100;
                            }
                        }
                    });
                }
            });
            // Registered on the context so that the broadcast sent after a successful Alipay check
            // reaches this screen.
            mContext.registerReceiver(dynamicReceiver, new IntentFilter("charge"));
            mReceiverRegistered = true;
        }

    }

    /**
     * Registers the app with the WeChat SDK and passes the launching intent to handleIntent with
     * this activity as the handler, whose onReq and onResp do nothing.
     */
    private void initWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

    /**
     * Marks the chosen method: the selected row gets the dg image and the other row gets quan.
     * Called at start and after each tap on a method.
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
     * Clears mCancel on a "charge" broadcast; the back button only reappears the next time
     * onResume runs.
     */
    private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("charge")) {
                mCancel = false;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Applied again on each resume, so a cleared mCancel makes the back button visible again.
        if (mCancel) {
            mBack.setVisibility(View.GONE);
        } else {
            mBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // While mCancel holds, back does nothing; the on-screen back button also routes here, so
        // both are blocked.
        if (!mCancel) {
            super.onBackPressed();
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
                // Type 1 is stored before either payment path starts.
                SP.setType(mContext, 1);
                switch (payType) {
                    case WECHAT:
                        wxPay();
                        break;
                    case ALIPAY:
                        alipay();
                        break;
                }
                break;
            case R.id.giveback:
                // The refund dialog only opens for status "001", and status "002" only gets a
                // notice; any other status does nothing.
                if ("001".equals(SP.getUser(mContext).getIs_refund())) {
                    new GiveBackDialog(mContext).builder()
                            .setPositiveButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (NetworkUtils.checkNetworkEnable(mContext)) {
                                        // Sends the user id and phone; on success a notice is
                                        // shown and the screen closes.
                                        PayService.giveBack(mContext, new UserIdPhoneParam(SP.getUser(mContext).getId(), SP.getUser(mContext).getPhone()), new CommonCallBack(mContext) {
                                            @Override
                                            public void onSuccess(String data) {
                                                showToast("申请退款成功");
                                                finish();
                                            }
                                        });
                                    }
                                }
                            })
                            .setMoney("￥" + SP.getUser(mContext).getYj()).show();
                } else if ("002".equals(SP.getUser(mContext).getIs_refund())) {
                    showToast("您已申请退款，正在退款中");
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    private void wxPay() {

        // minimum WeChat API level that supports payment
        boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        // An unsupported version only gets a notice, and no order is created.
        if (!isPaySupported) {
            showToast("您的微信版本过低，不支持微信支付");
        } else {
            if (NetworkUtils.checkNetworkEnable(mContext)) {
                // The amount is saved locally before the order is placed, because this activity
                // finishes right after handing off to WeChat.
                SP.setAmount(mContext, mPayAmount);
                // The order carries the user id, the amount in hundredths and a fixed description.
                PayService.subOrder(mContext, new WxPayWithKeyParam(new WxPayParam(SP.getUser(mContext).getId(), 1, mPayAmount, "安途-押金充值", 1)), new CommonCallBack(mContext) {
                    @Override
                    public void onSuccess(String data) {
                        WxPayResponse wxPayResponse = new Gson().fromJson(data, WxPayResponse.class);
                        // Every PayReq field, including the signature, is copied from the server's
                        // response; nothing is signed on the device.
                        PayReq req = new PayReq();
                        req.appId = wxPayResponse.getAppid();
                        req.partnerId = wxPayResponse.getMchId();
                        req.prepayId = wxPayResponse.getPrepay_id();
                        req.nonceStr = wxPayResponse.getNonce_str();
                        req.timeStamp = wxPayResponse.getTimeStamp();
                        req.sign = wxPayResponse.getSign();
                        req.packageValue = wxPayResponse.getPackageValue();
                        api.sendReq(req);
                        // The screen closes at once and does not wait for a payment result here,
                        // since onResp is empty.
                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mReceiverRegistered) {
            // Matches the registration made in onCreate.
            mContext.unregisterReceiver(dynamicReceiver);
        }
        super.onDestroy();
    }

    /**
     * Marks the Alipay result message so mHandler can tell it apart.
     */
    private static final int SDK_PAY_FLAG = 1;
    private void alipay() {
        if (NetworkUtils.checkNetworkEnable(mContext)) {
            SP.setAmount(mContext, mPayAmount);
            // The server returns the order string that payV2 hands to the Alipay SDK.
            PayService.subAliPayOrder(mContext, new AlipayParam(SP.getUser(mContext).getId(), 1, mPayAmount, "安途-押金充值"), new CommonCallBack(mContext) {

                @Override
                public void onSuccess(String data) {
                    Log.i(TAG,data);
                    payV2(data);
                }
            });
        }
    }
    /**
     * PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread, and the result
     * map is posted to mHandler to continue on the main thread.
     */
    public void payV2(final String data) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(DepositRechargeActivity.this);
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
                    // The whole result map is serialized to JSON and sent for a server-side check,
                    // and only that check picks the success or failure screen.
                    Map<String,String> map=(Map<String,String>)msg.obj;
                    String json=new Gson().toJson(map);
                    Log.i(TAG,json);
                    PayService.aliPaycheckAppResult(mContext, json, new CommonCallBack(mContext) {
                        @Override
                        public void onSuccess(String data) {
                            // The broadcast reaches this activity's receiver and clears mCancel;
                            // the user record is then refreshed and stored before the success
                            // screen opens.
                            mContext.sendBroadcast(new Intent("charge"));
                            UserWebService.getUserInfo(mContext, new UserIdParam(SP.getUser(mContext).getId()), new CommonCallBack(mContext) {
                                @Override
                                public void onSuccess(String data) {
                                    User user=new Gson().fromJson(data,User.class);
                                    SP.setUser(mContext,user);
                                    startActivity(new Intent(mContext,RechargeDeSuccessActivity.class));
                                }
                            });

                        }

                        @Override
                        public void onFail(String code) {
                            // A failed check opens the failure screen, and this activity stays
                            // open behind it.
                            startActivity(new Intent(mContext, RechargeDeFailedActivity.class));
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
