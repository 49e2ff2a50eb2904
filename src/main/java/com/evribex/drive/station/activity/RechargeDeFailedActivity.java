/*
 * Deposit top-up (payment type 1) failed.
 */
package com.evribex.drive.station.activity;

import android.os.Bundle;

public class RechargeDeFailedActivity extends ResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, which inflates the title and message views that show()
        // writes into.
        show("押金充值失败", "押金充值失败，请重试");
    }
}
