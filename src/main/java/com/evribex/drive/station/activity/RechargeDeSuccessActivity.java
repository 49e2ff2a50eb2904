/*
 * Deposit top-up (payment type 1) succeeded: shows the amount paid.
 */
package com.evribex.drive.station.activity;

import android.os.Bundle;

public class RechargeDeSuccessActivity extends ResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show("押金充值成功", "押金充值成功 " + paidYuan() + " 元");
    }
}
