/*
 * Shows the privacy page in a web view; a system property, when set, takes the place of the
 * address the app ships.
 */
package com.torvoto.wyoga;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvoto.wyoga.base.BaseActivity;

/**
 * The privacy-policy page (opened from the privacy prompt): the page named by the system property
 * "wyoga.privacyUrl", else the one the app ships (R.string.privacy_url).
 */
public class WebActivity extends BaseActivity {

    public static final String KEY_PRIVACY_URL = "wyoga.privacyUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(System.getProperty(KEY_PRIVACY_URL, getString(R.string.privacy_url)));
    }
}
