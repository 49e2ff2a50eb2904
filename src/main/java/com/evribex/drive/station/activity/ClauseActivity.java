/*
 * Shows the user agreement page in a WebView, loaded from a fixed path under RemoteConstants.URL,
 * with a back button that returns to the previous screen.
 */
package com.evribex.drive.station.activity;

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

/**
 * 用户协议
 */
public class ClauseActivity extends BaseActivity {

    private WebView mWebView;
    /**
     * The full address is built once, when the class loads, and is logged before the page is
     * loaded.
     */
    private static final String url = RemoteConstants.URL + "app/zcxy.html";
    private static final String TAG = ClauseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clause);
        TextView title = (TextView) findViewById(R.id.title);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        mWebView = (WebView) findViewById(R.id.webpage);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Log.i(TAG, url);
        title.setText("自驾驿站用户协议");

        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch the page over the network instead of using a cached
        // copy, so a change to the hosted page shows on the next visit. JavaScript, DOM storage
        // and database storage are enabled for the page to use.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        mWebView.loadUrl(url);
    }
}
