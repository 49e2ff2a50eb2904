/*
 * Shows the partner agreement page in a WebView, loaded from RemoteConstants.URL plus
 * app/hhrht.html. The agree button opens PartnerRechargeActivity, while the not button and the
 * back view both call onBackPressed.
 */
package com.evribex.drive.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.RemoteConstants;

public class PartnerTextActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PartnerTextActivity.class.getSimpleName();
    /**
     * Built once when the class loads, so the page path is always resolved against the value
     * RemoteConstants.URL has at that time.
     */
    private static final String url = RemoteConstants.URL + "app/hhrht.html";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_text);

        TextView title = (TextView) findViewById(R.id.title);
        TextView agree = (TextView) findViewById(R.id.agree);
        TextView not = (TextView) findViewById(R.id.not);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        WebView mWebView = (WebView) findViewById(R.id.webpage);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Log.i(TAG, url);
        title.setText("三加壹合伙人协议");

        WebSettings settings = mWebView.getSettings();
        // JavaScript, DOM storage and database storage are turned on so the page's scripts can run
        // and keep data, and file access is allowed as well.
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        mWebView.loadUrl(url);
        agree.setOnClickListener(this);
        not.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree:
                // The recharge screen opens on top while this page stays in the back stack, so
                // backing out of recharge returns here.
                startActivity(new Intent(mContext, PartnerRechargeActivity.class));
                break;
            case R.id.not:
                onBackPressed();
                break;
        }
    }
}
