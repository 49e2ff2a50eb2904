/*
 * Second step of a password reset: the phone number and SMS code arrive as intent extras under
 * PHONE and CODE, and the user types the new password twice. After the checks pass,
 * ResetPasswordParam is sent to UserWebService.resetPwd. On success the stored login is cleared,
 * the activities ActivityChain tracks are finished and LoginActivity opens.
 */
package com.evribex.drive.station.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.evribex.drive.station.util.NetworkUtils;
import com.evribex.drive.station.util.SP;

public class ResetPassword2Activity extends BaseActivity implements View.OnClickListener {

    private String mPhone;
    private String mCode;
    private EditText mPasswordInput;
    private EditText mPasswordInputConfirm;

    /**
     * Extra keys that the launching screen must use to pass the SMS code and phone number here.
     */
    public static final String CODE = "code";
    public static final String PHONE = "phone";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        TextView title = (TextView) findViewById(R.id.title);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        Button finish = (Button) findViewById(R.id.finish);
        mPasswordInputConfirm = (EditText) findViewById(R.id.password_input_confirm);
        mPasswordInput = (EditText) findViewById(R.id.password_input);
        title.setText("重置密码");
        back.setOnClickListener(this);
        finish.setOnClickListener(this);
        mPhone = getIntent().getStringExtra(PHONE);
        // getStringExtra returns null for a missing extra, and such a null is passed into the
        // reset request as is.
        mCode = getIntent().getStringExtra(CODE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
         // If an existing instance is handed a new intent, the newer phone and code replace the
         // ones read in onCreate.
         mPhone = intent.getStringExtra(PHONE);
         mCode = intent.getStringExtra(CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                String confirm = mPasswordInputConfirm.getText().toString();
                String password = mPasswordInput.getText().toString();
                // The checks run in this order: new password, confirmation, the two match. The
                // first failure shows a toast and stops.
                if (StringUtils.isBlank(password)) {
                    showToast(R.string.please_input_new_password);
                    break;
                }
                if (StringUtils.isBlank(confirm)) {
                    showToast(R.string.please_input_new_password_confirm);
                    break;
                }
                if (!confirm.equals(password)) {
                    showToast(R.string.not_same);
                    break;
                }
                if (NetworkUtils.checkNetworkEnable(mContext)) {
                    UserWebService.resetPwd(new ResetPasswordParam(mPhone, password, confirm, mCode), new CommonCallBack(mContext) {
                        @Override
                        public void onSuccess(String data) {
                            showToast(R.string.change_success);
                            // Stored login data is cleared and the tracked activities are closed
                            // before the login screen opens, so the user has to sign in again with
                            // the new password.
                            SP.logoutClear(mContext);
                            ActivityChain.getInstance().finishAll();
                            startActivity(new Intent(mContext,LoginActivity.class));
                        }
                    });
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }
}
