/*
 * Resets a forgotten password on one screen in two steps. The get-code button checks the phone
 * number and, if the network is up, asks UserWebService to send a verification code; on success it
 * starts a TimeCount countdown that keeps the button locked and shows the seconds left. The next
 * button checks the phone, the code and both password fields, then sends a ResetPasswordParam; on
 * success it clears stored login data, finishes the ActivityChain and opens LoginActivity. The
 * timeCount field is shared by the request callback, the countdown and onDestroy.
 */
package com.evribex.drive.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.utils.ActivityChain;
import com.taltania.rmgr.commonlibrary.utils.StringUtils;
import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.param.ResetPasswordParam;
import com.evribex.drive.station.request.UserWebService;
import com.evribex.drive.station.util.DesUtil;
import com.evribex.drive.station.util.NetworkUtils;
import com.evribex.drive.station.util.SP;

//忘记密码
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Reassigned on every successful code request; a second success cancels the earlier timer
     * and starts a new one.
     */
    private TimeCount timeCount;
    /**
     * Countdown length in milliseconds; with the 1000 ms tick used below, the button stays locked
     * for 60 seconds after each code is sent.
     */
    private long OVER_TIME_MILLIS = 60000;
    private Button mGetCode;
    private EditText mPhoneInput;
    private EditText mCodeInput;
    private EditText mPasswordInputConfirm;
    private EditText mPasswordInput;
    private static final String TAG = ForgetPasswordActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);



        TextView title = (TextView) findViewById(R.id.title);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        Button next = (Button) findViewById(R.id.next);
        mGetCode = (Button) findViewById(R.id.get_code);
        mPhoneInput = (EditText) findViewById(R.id.input_phone);
        mCodeInput = (EditText) findViewById(R.id.input_code);
        mPasswordInputConfirm = (EditText) findViewById(R.id.password_input_confirm);
        mPasswordInput = (EditText) findViewById(R.id.password_input);


        //设置标题
        title.setText("忘记密码");

        back.setOnClickListener(this);
        next.setOnClickListener(this);
        mGetCode.setOnClickListener(this);


    }
    @Override
    public void onClick(View v) {
        // All four fields are read on every click, including back, so each branch works on the
        // text as it stood at the moment of the click.
        String phone = mPhoneInput.getText().toString();
        String code = mCodeInput.getText().toString();
        String confirm = mPasswordInputConfirm.getText().toString();
        String password = mPasswordInput.getText().toString();
        switch (v.getId()) {
            case R.id.back:
                //返回
                onBackPressed();
                break;
            case R.id.get_code:
                //获取验证码
                if (StringUtils.isBlank(phone)) {
                    showToast(R.string.please_input_phone);
                    return;
                }
                if (!StringUtils.isPhone(phone)) {
                    showToast(R.string.please_input_correct_phone);
                    return;
                }

                // With no network nothing is sent and no countdown starts, so the button stays
                // usable for another try.
                if (NetworkUtils.checkNetworkEnable(mContext)) {
                    Log.i(TAG,"request verification code");
                    // The phone goes out twice, once as typed and once through
                    // DesUtil.encodePhone; the countdown starts only in onSuccess, so a failed
                    // request leaves the button clickable.
                    UserWebService.forgetPwdYzm(phone, DesUtil.encodePhone(phone), new CommonCallBack(mContext) {
                        @Override
                        public void onSuccess(String data) {
                            if (timeCount != null) {
                                timeCount.cancel();
                            }
                            timeCount = new TimeCount(OVER_TIME_MILLIS, 1000);//构造CountDownTimer对象
                            timeCount.start();//开始计时
                            showToast("验证码已发送");
                        }

                    });
                }
                break;
            // Checks run in a fixed order and stop at the first failure, so each click shows at
            // most one toast: phone present, phone format, code, new password, confirmation, then
            // equality of the two passwords.
            case R.id.next:
                //继续
                if (StringUtils.isBlank(phone)) {
                    showToast(R.string.please_input_phone);
                    return;
                }

                if (!StringUtils.isPhone(phone)) {
                    showToast(R.string.please_input_correct_phone);
                    return;
                }

                if (StringUtils.isBlank(code)) {
                    showToast(R.string.please_input_vcode);
                    return;
                }
                if (StringUtils.isBlank(password)) {
                    showToast(R.string.please_input_new_password);
                    return;
                }
                if (StringUtils.isBlank(confirm)) {
                    showToast(R.string.please_input_new_password_confirm);
                    return;
                }
                if (!confirm.equals(password)) {
                    showToast(R.string.not_same);
                    return;
                }

                if (NetworkUtils.checkNetworkEnable(mContext)){
                    UserWebService.resetPwd(new ResetPasswordParam(phone, password, confirm,code), new CommonCallBack(mContext) {
                        @Override
                        public void onSuccess(String data) {
                            //跳转到登录界面
                            showToast(R.string.change_success);
                            // The order is clear stored data, finish all chained activities, then
                            // start LoginActivity; starting the login screen last keeps it out of
                            // the finishAll call.
                            SP.logoutClear(mContext);
                            //清空重新登录
                            ActivityChain.getInstance().finishAll();
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    });
                }
                break;

        }

    }
    /**
     * Drives the get-code button from the countdown. onTick locks the button and shows the whole
     * seconds left, and onFinish unlocks it and restores the original label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // A cancelled countdown never reaches onFinish; every cancel here is followed either
            // by a new countdown or by destruction of the activity, so the button is never left
            // locked on a live screen.
            mGetCode.setClickable(true);
            mGetCode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mGetCode.setClickable(false);
            // Integer division truncates, so with 45300 ms left the label reads "45s重新发送".
            mGetCode.setText(millisUntilFinished / 1000 + "s重新发送");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running is cancelled, so it stops ticking against the button.
        if (timeCount != null) {
            timeCount.cancel();
        }
        timeCount = null;
    }
}
