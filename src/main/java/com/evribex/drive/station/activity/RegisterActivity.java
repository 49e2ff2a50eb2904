/*
 * Registration screen: phone, SMS code, password and confirmation, an optional invite code, and an
 * agreement tick. The get-code button checks the phone number and requests an SMS. Once the server
 * confirms, a TimeCount of OVER_TIME_MILLIS starts, disabling the button and showing the seconds
 * left. The register button starts grey and unclickable, and only the tick enables it. Register
 * runs the checks in a fixed order, showing the first failure as a toast, then calls
 * UserWebService.register. On success it stores the returned User in SP and opens MainActivity.
 * onDestroy cancels any running countdown.
 */
package com.evribex.drive.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.utils.StringUtils;
import com.google.gson.Gson;
import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.model.User;
import com.evribex.drive.station.param.RegisterParam;
import com.evribex.drive.station.request.CommonService;
import com.evribex.drive.station.request.UserWebService;
import com.evribex.drive.station.util.DesUtil;
import com.evribex.drive.station.util.NetworkUtils;
import com.evribex.drive.station.util.SP;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = RegisterActivity.class.getSimpleName();
    private Button mGetCode;
    private TimeCount timeCount;
    /**
     * 60000 ms with a 1000 ms interval gives a countdown of about sixty one-second ticks.
     */
    private long OVER_TIME_MILLIS = 60000;
    private Button register;
    private EditText mPhoneInput;
    private EditText mCodeInput;
    private EditText mPasswordInput;
    private EditText mPasswordInputConfirm;
    private EditText mInviteInput;
    private ImageView mTick;
    /**
     * Mirrors the tick image; register is clickable exactly when this is true.
     */
    private boolean agree = false;
    private TextView mGoToClause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        TextView title = (TextView) findViewById(R.id.title);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        register = (Button) findViewById(R.id.register);
        mGetCode = (Button) findViewById(R.id.get_code);
        mPhoneInput = (EditText) findViewById(R.id.phone_input);
        mCodeInput = (EditText) findViewById(R.id.code_input);
        mPasswordInput = (EditText) findViewById(R.id.password_input);
        mInviteInput = (EditText) findViewById(R.id.invite_input);
        mPasswordInputConfirm = (EditText) findViewById(R.id.password_input_confirm);
        mTick = (ImageView) findViewById(R.id.tick);
        mGoToClause = (TextView) findViewById(R.id.goToClause);
        title.setText("注册");
        back.setOnClickListener(this);
        register.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        mTick.setOnClickListener(this);
        mGoToClause.setOnClickListener(this);

        // Registration stays blocked until the user ticks the agreement, which flips these two
        // settings in onClick.
        register.setClickable(false);
        register.setBackgroundResource(R.drawable.grey_selector_radius);
    }

    @Override
    public void onClick(View v) {
        // All five fields are read on every click, even for back or the tick, though only get_code
        // and register use them.
        String phone = mPhoneInput.getText().toString();
        String password = mPasswordInput.getText().toString();
        String passwordConfirm = mPasswordInputConfirm.getText().toString();
        String code = mCodeInput.getText().toString();
        String invite = mInviteInput.getText().toString();
        switch (v.getId()) {
            case R.id.get_code:
                // Each failed check shows a toast and breaks out of the switch, so no request is
                // sent.
                if (StringUtils.isBlank(phone)) {
                    showToast(R.string.please_input_phone);
                    break;
                }
                if (!StringUtils.isPhone(phone)) {
                    showToast(R.string.please_input_correct_phone);
                    break;
                }
                if (NetworkUtils.checkNetworkEnable(mContext)) {
                    Log.i(TAG, "phone" + phone + "code" + DesUtil.encodePhone(phone));
                    // The server gets both the plain phone number and the DesUtil-encoded form of
                    // it.
                    CommonService.sendYZM(phone, DesUtil.encodePhone(phone), new CommonCallBack(mContext) {
                        @Override
                        public void onSuccess(String data) {
                            // The countdown starts only once the server confirms the SMS; a failed
                            // send leaves the button usable. A countdown already running is
                            // replaced.
                            if (timeCount != null) {
                                timeCount.cancel();
                            }
                            timeCount = new TimeCount(OVER_TIME_MILLIS, 1000);
                            timeCount.start();
                            showToast("验证码已发送");
                        }
                    });
                }
                break;
            case R.id.register:
                // The checks run in this order: phone present, phone format, password,
                // confirmation, the two match, SMS code. The invite code is not checked.
                if (StringUtils.isBlank(phone)) {
                    showToast(R.string.please_input_phone);
                    break;
                }
                if (!StringUtils.isPhone(phone)) {
                    showToast(R.string.please_input_correct_phone);
                    break;

                }
                if (StringUtils.isBlank(password)) {
                    showToast(R.string.please_input_password);
                    break;
                }
                if (StringUtils.isBlank(passwordConfirm)) {
                    showToast(R.string.please_input_password_confirm);
                    break;
                }
                if (!password.equals(passwordConfirm)) {
                    showToast(R.string.not_same);
                    break;
                }
                if (StringUtils.isBlank(code)) {
                    showToast(R.string.please_input_vcode);
                    break;
                }
                if (NetworkUtils.checkNetworkEnable(mContext)) {
                    // A blank invite code becomes null, so RegisterParam gets null instead of an
                    // empty or whitespace string. Both branches then send the same request with
                    // the same callbacks.
                    if (StringUtils.isBlank(invite)) {
                        invite = null;
                        UserWebService.register(new RegisterParam(phone, password, passwordConfirm, code, invite), new CommonCallBack(mContext) {
                            @Override
                            public void onSuccess(String data) {
                                // The server reply is parsed as a User and saved as the logged-in
                                // user before MainActivity opens; this screen is not finished.
                                User user = new Gson().fromJson(data, User.class);
                                SP.setUser(mContext, user);
                                Log.e(TAG + "onResponse", data);
                                showToast("注册成功");
                                startActivity(new Intent(mContext, MainActivity.class));
                            }

                            @Override
                            public void onLast() {

                            }
                        });
                    } else {
                        UserWebService.register(new RegisterParam(phone, password, passwordConfirm, code, invite), new CommonCallBack(mContext) {
                            @Override
                            public void onSuccess(String data) {
                                User user = new Gson().fromJson(data, User.class);
                                SP.setUser(mContext, user);
                                Log.e(TAG + "onResponse", data);
                                showToast("注册成功");
                                startActivity(new Intent(mContext, MainActivity.class));
                            }

                            @Override
                            public void onLast() {

                            }
                        });
                    }
                }
                break;
            case R.id.tick:
                // Each tap flips agree, the tick image, the register button's clickability and its
                // grey or orange background together.
                if (agree) {
                    mTick.setImageResource(R.mipmap.quan);
                    agree = false;
                    register.setClickable(false);
                    register.setBackgroundResource(R.drawable.grey_selector_radius);
                } else {
                    mTick.setImageResource(R.mipmap.dg);
                    agree = true;
                    register.setClickable(true);
                    register.setBackgroundResource(R.drawable.orange_selector_radius);
                }
                break;
            case R.id.goToClause:
                startActivity(new Intent(mContext, ClauseActivity.class));
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running timer is cancelled, so it no longer touches mGetCode.
        if (timeCount != null) {
            timeCount.cancel();
        }
        timeCount = null;
    }

    /**
     * Drives the get-code button's label during the wait. For example, millisUntilFinished 59500
     * shows "59s重新发送". When the timer ends, the button becomes clickable again and its label is
     * restored.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mGetCode.setClickable(true);
            mGetCode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Applied on every tick, so the button stays unclickable for the whole countdown.
            mGetCode.setClickable(false);
            mGetCode.setText((millisUntilFinished / 1000) + "s重新发送");
        }
    }
}
