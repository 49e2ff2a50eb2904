/*
 * Screen where a signed-in user sets a new password. The current password arrives in the launching
 * Intent, and the two new-password fields are checked on the device before any change request goes
 * through UserWebService. On success the stored login is cleared, every activity tracked by
 * ActivityChain is finished and the login screen is opened, so the user signs in again with the
 * new password.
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
import com.evribex.drive.station.param.ChangePasswordParam;
import com.evribex.drive.station.request.UserWebService;
import com.evribex.drive.station.util.NetworkUtils;
import com.evribex.drive.station.util.SP;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra key that the launching screen fills with the current password; when the extra
     * is absent, oldPassword is null.
     */
    public static final String OLD_PASSWORD = "old_password";
    private String oldPassword;
    private EditText mPasswordInputConfirm;
    private EditText mPasswordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        TextView title= (TextView) findViewById(R.id.title);
        RelativeLayout back= (RelativeLayout) findViewById(R.id.back);
        Button finish= (Button) findViewById(R.id.finish);
        mPasswordInputConfirm = (EditText) findViewById(R.id.password_input_confirm);
        mPasswordInput = (EditText) findViewById(R.id.password_input);

        title.setText("重置密码");
        back.setOnClickListener(this);
        finish.setOnClickListener(this);
        // Read once here and reused on every submit, so each change request carries the password
        // this screen was opened with.
        oldPassword = getIntent().getStringExtra(OLD_PASSWORD);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.finish:
                // The checks run in order: new password present, confirmation present, then both
                // equal. The first check that fails shows its message and stops, and a mismatch
                // also empties both fields so the user types them again.
                String confirm = mPasswordInputConfirm.getText().toString();
                String password = mPasswordInput.getText().toString();
                if(StringUtils.isBlank(password)){
                    showToast(R.string.please_input_new_password);
                    return;
                }
                if(StringUtils.isBlank(confirm)){
                    showToast(R.string.please_input_new_password_confirm);
                    return;
                }
                if(!confirm.equals(password)){
                    mPasswordInputConfirm.setText(null);
                    mPasswordInput.setText(null);
                    showToast(R.string.not_same);
                    return;
                }
                // With no network nothing is sent and this method shows nothing itself, so the
                // button can simply be pressed again.
                if(NetworkUtils.checkNetworkEnable(mContext)){
                    // The request carries the stored user's id, the old password and both new
                    // fields; SP.getUser must return a user here, since its id is read directly.
                    UserWebService.changePWD(mContext, new ChangePasswordParam(SP.getUser(mContext).getId(),oldPassword,password,confirm), new CommonCallBack(mContext) {
                        @Override
                        public void onSuccess(String data) {
                            ResetPasswordActivity.this.showToast(R.string.change_success);
                            // Stored login data is cleared before all activities are finished and
                            // LoginActivity is started, so the new login screen begins with no
                            // saved session.
                            SP.logoutClear(ResetPasswordActivity.this.mContext);
                            ActivityChain.getInstance().finishAll();
                            ResetPasswordActivity.this.startActivity(new Intent(ResetPasswordActivity.this.mContext, LoginActivity.class));
                        }
                    });
                }
                break;
        }
    }
}
