/*
 * Activity whose whole content is a WebView built in code, with no layout file.
 */
package com.cyvotia.app357202.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the bundled web content, www/index.html in the assets, with JavaScript on.
 */
public class PhoneGapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Enabled before loadUrl, so the page's scripts run from the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/www/index.html");
    }
}
