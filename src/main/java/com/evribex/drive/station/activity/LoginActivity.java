/*
 * Collects a phone number and password, checks them locally, and signs the user in through the web
 * service. Each time the screen returns to the front, onResume fills the fields from the saved
 * phone and password. A successful login stores both the returned user and the typed credentials
 * before opening the main screen. The login button is disabled while a request is outstanding and
 * made clickable again in the callback's onLast hook.
 */
package com.evribex.drive.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.utils.StringUtils;
import com.google.gson.Gson;
import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.model.User;
import com.evribex.drive.station.model.UserPwd;
import com.evribex.drive.station.param.LoginParam;
import com.evribex.drive.station.request.UserWebService;
import com.evribex.drive.station.util.NetworkUtils;
import com.evribex.drive.station.util.SP;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();

    private Button mLogin;
    private EditText mPasswordInput;
    private EditText mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        TextView title = (TextView) findViewById(R.id.title);
        TextView forget = (TextView) findViewById(R.id.forget);
        mLogin = (Button) findViewById(R.id.login);
        Button register = (Button) findViewById(R.id.register);
        mPasswordInput = (EditText) findViewById(R.id.password_input);
        mPhone = (EditText) findViewById(R.id.phone);
        title.setText("登录");
        mLogin.setOnClickListener(this);
        register.setOnClickListener(this);
        forget.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserPwd userPwd = SP.getUserPwd(mContext);
        Log.i(TAG,"userpwd");
        // Each field is filled only when its saved value is non-blank, so a blank saved value
        // leaves whatever is already typed.
        if (userPwd != null) {
            Log.i(TAG,"userpwd!=null");
            if(!StringUtils.isBlank(userPwd.getPhone())) {
                mPhone.setText(userPwd.getPhone());
            }
            if(!StringUtils.isBlank(userPwd.getPwd())){
                mPasswordInput.setText(userPwd.getPwd());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget:
                startActivity(new Intent(mContext,ForgetPasswordActivity.class));
                break;
            case R.id.login:
                String phone = mPhone.getText().toString();
                String password = mPasswordInput.getText().toString();
                // Checks run in order: blank phone, phone format, blank password. The first
                // failure shows its message, and the break skips the request.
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

                // Without an enabled network the request is not sent and the button stays
                // clickable.
                if(NetworkUtils.checkNetworkEnable(mContext)){
                    // Blocks repeated taps from sending duplicate login requests until onLast
                    // runs.
                    mLogin.setClickable(false);
                    UserWebService.login(new Gson().toJson(new LoginParam(phone,password)), new CommonCallBack(mContext){
                        @Override
                        public void onLast(){
                            super.onLast();
                            mLogin.setClickable(true);
                        }

                        @Override
                        public void onSuccess(String data) {

                                // The response body is parsed as the user JSON itself and replaces
                                // the stored user.
                                User user = new Gson().fromJson(data, User.class);
                                SP.setUser(mContext, user);
                                // Reads the fields again at success time, so what is saved is
                                // their current text, which onResume later puts back.
                                SP.setUserPwd(mContext, new UserPwd(mPhone.getText().toString(),mPasswordInput.getText().toString()));
                                Log.i(TAG+"onResponse","login success");
                                startActivity(new Intent(mContext,MainActivity.class));
                        }
                    });
                }
                break;
            case R.id.register:
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
        }
    }

}
