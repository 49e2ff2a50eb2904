/*
 * Balance top-up (payment type 2) succeeded: shows the amount paid.
 */
package com.evribex.drive.station.activity;

import android.os.Bundle;

public class RechargeSuccessActivity extends ResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show("充值成功", "充值成功 " + paidYuan() + " 元");
    }
}
