/*
 * Screen with a back button and a fixed title that loads the about page from the server into a
 * WebView, with JavaScript, DOM storage and database turned on and caching off.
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

public class AboutUsActivity extends BaseActivity {
    private static final String TAG = AboutUsActivity.class.getSimpleName();
    /**
     * Built once when the class is initialized, so RemoteConstants.URL must already be set;
     * otherwise the string starts with "null", and later changes to URL are not picked up.
     */
    private static final String url = RemoteConstants.URL + "app/about_us.html";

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
                // The back area behaves exactly like the system back key.
                onBackPressed();
            }
        });
        Log.i(TAG, url);

        title.setText("关于我们");
        WebSettings webSettings = mWebView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches the page from the network every time.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);//开启dom
        webSettings.setDatabaseEnabled(true);//开启数据库被加载
        //加载需要显示的网页
        mWebView.loadUrl(url);

    }
}
