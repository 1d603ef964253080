/*
 * Opens the URL from the intent's "link" string extra in a full-screen WebView; the plain
 * WebViewClient keeps followed links loading inside this WebView instead of handing them to
 * another app.
 */
package com.callevex.cross;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a cross-promotion page (the "link" extra) in a WebView.
 */
public class CrossWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("link"));
    }
}
