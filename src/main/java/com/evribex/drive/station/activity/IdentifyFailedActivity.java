/*
 * Verification state 003: rejected. Its button opens IdentifyActivity to submit again and closes
 * this screen.
 */
package com.evribex.drive.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evribex.drive.station.R;

public class IdentifyFailedActivity extends ResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ResultActivity's onCreate inflates the shared result layout and wires back first, so
        // show() and findViewById below find their views.
        super.onCreate(savedInstanceState);
        show("认证失败", "实名认证未通过，请重新提交资料");
        View retry = findViewById(R.id.retry);
        // This screen makes the retry button visible; the other result screens shown leave it as
        // the layout has it.
        retry.setVisibility(View.VISIBLE);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, IdentifyActivity.class));
                // Closing this screen means back from IdentifyActivity does not return to the
                // rejection.
                finish();
            }
        });
    }
}
