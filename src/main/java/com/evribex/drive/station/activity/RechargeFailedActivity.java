/*
 * Balance top-up (payment type 2) failed.
 */
package com.evribex.drive.station.activity;

import android.os.Bundle;

public class RechargeFailedActivity extends ResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No amount is shown here, unlike RechargeSuccessActivity, which formats the stored fen
        // amount with paidYuan.
        show("充值失败", "充值失败，请重试");
    }
}
