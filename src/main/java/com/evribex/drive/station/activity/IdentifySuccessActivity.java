/*
 * Verification state 002: verified. Shows the stored user's real name and ID number.
 */
package com.evribex.drive.station.activity;

import android.os.Bundle;

import com.evribex.drive.station.model.User;
import com.evribex.drive.station.util.SP;

public class IdentifySuccessActivity extends ResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MeFragment stores the freshly loaded user just before it opens this screen.
        User user = SP.getUser(mContext);
        show("已认证", "您已通过实名认证\n姓名：" + user.getReal_name() + "\n身份证号：" + user.getCer_no());
    }
}
