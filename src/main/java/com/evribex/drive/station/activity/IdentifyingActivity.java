/*
 * Verification state 001: the documents are under review.
 */
package com.evribex.drive.station.activity;

import android.os.Bundle;

public class IdentifyingActivity extends ResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show("实名认证", "资料审核中，请耐心等待");
    }
}
