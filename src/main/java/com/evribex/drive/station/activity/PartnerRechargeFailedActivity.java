/*
 * Partner fee (payment type 4) not paid.
 */
package com.evribex.drive.station.activity;

import android.os.Bundle;

public class PartnerRechargeFailedActivity extends ResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the success screen, no amount is shown, so the amount stored in SP is not read
        // here.
        show("支付失败", "合伙人费用支付失败，请重试");
    }
}
