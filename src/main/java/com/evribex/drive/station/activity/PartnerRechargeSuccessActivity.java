/*
 * Partner fee (payment type 4) paid: shows the amount paid.
 */
package com.evribex.drive.station.activity;

import android.os.Bundle;

public class PartnerRechargeSuccessActivity extends ResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show("支付成功", "合伙人费用支付成功 " + paidYuan() + " 元");
    }
}
