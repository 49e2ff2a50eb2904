/*
 * Shared base of the result screens (identity verification and payment results): a title bar whose
 * back closes the screen and one message, both set by the screen with show().
 */
package com.evribex.drive.station.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.util.SP;

import java.util.Locale;

public abstract class ResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void show(String title, String message) {
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.message)).setText(message);
    }

    /**
     * The amount the recharge screens stored with SP.setAmount before paying, in yuan: 1050 fen
     * gives "10.50".
     */
    protected String paidYuan() {
        return String.format(Locale.CHINA, "%.2f", SP.getAmount(mContext) / 100.0);
    }
}
