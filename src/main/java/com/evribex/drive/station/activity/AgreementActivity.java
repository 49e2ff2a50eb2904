/*
 * Generic web page screen: the caller passes a title and a URL in the Intent, and the page loads
 * into a WebView set up like the about screen, reusing its layout.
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

public class AgreementActivity extends BaseActivity {
    private static final String TAG = AgreementActivity.class.getSimpleName();

    /**
     * Intent extra keys; callers such as the agreement list fill both.
     */
    public static final String NAME = "_name";
    public static final String URL = "_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        TextView title = (TextView) findViewById(R.id.title);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        WebView mWebView = (WebView) findViewById(R.id.webpage);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The settings match the about screen: file access, JavaScript, DOM storage and database
        // are on, and pages load from the network only.
        WebSettings webSettings = mWebView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);//开启dom
        webSettings.setDatabaseEnabled(true);//开启数据库被加载
        //加载需要显示的网页
        String url = getIntent().getStringExtra(URL);
        String name = getIntent().getStringExtra(NAME);
        title.setText(name);
        Log.i(TAG, url);
        mWebView.loadUrl(url);
    }
}
