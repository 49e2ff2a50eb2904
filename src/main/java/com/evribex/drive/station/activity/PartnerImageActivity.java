/*
 * Shows a partner image screen. Tapping the image opens PartnerTextActivity with the partner
 * agreement, and the back view leaves through onBackPressed.
 */
package com.evribex.drive.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;

public class PartnerImageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_image);

        View img = findViewById(R.id.img);
        View back = findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);

        title.setText("合伙人");
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, PartnerTextActivity.class));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Only passes through to BaseActivity, since nothing in this activity holds anything that
     * needs releasing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
