/*
 * 个人信息 (opened from MeFragment): the stored user's phone, real name, ID number and verification
 * state, and a row that opens ResetPasswordActivity with the remembered login password as the old
 * password.
 */
package com.evribex.drive.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.model.User;
import com.evribex.drive.station.model.UserPwd;
import com.evribex.drive.station.util.SP;

import java.util.Arrays;
import java.util.List;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final List<String> STATUS_CODES = Arrays.asList("001", "002", "003", "004");
    private static final String[] STATUS_NAMES = {"审核中", "已认证", "认证失败", "未认证"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ((TextView) findViewById(R.id.title)).setText("个人信息");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.change_password).setOnClickListener(this);
        // MeFragment opens this screen only for a logged-in user, so the stored user is there.
        User user = SP.getUser(mContext);
        ((TextView) findViewById(R.id.phone)).setText(user.getPhone());
        ((TextView) findViewById(R.id.real_name)).setText(user.getReal_name());
        ((TextView) findViewById(R.id.cer_no)).setText(user.getCer_no());
        int status = STATUS_CODES.indexOf(user.getUser_status());
        if (status >= 0) {
            ((TextView) findViewById(R.id.user_status)).setText(STATUS_NAMES[status]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.change_password:
                UserPwd userPwd = SP.getUserPwd(mContext);
                startActivity(new Intent(mContext, ResetPasswordActivity.class).putExtra(
                        ResetPasswordActivity.OLD_PASSWORD, userPwd == null ? null : userPwd.getPwd()));
                break;
        }
    }
}
