/*
 * Shown after IdentifyActivity uploaded the documents: submitted, under review.
 */
package com.evribex.drive.station.activity;

import android.os.Bundle;

public class IdentifySubmitSuccessActivity extends ResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show("提交成功", "资料已提交，正在审核中，请耐心等待");
    }
}
