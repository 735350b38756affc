/*
 * Loads a fixed external top-up web page in an embedded WebView once the account is ready, with a
 * fixed title and no listeners of its own.
 */
package com.evvero.phone.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;

public class TopUpActivity extends AbsActivityLogin {
    private String pageTag = "ui.activity";

    /**
     * Loaded as-is on every open, with no account parameters added.
     */
    private final String url = "https://upay.10010.com/npfwap/npfMobWap/bankcharge/index.html#/bankcharge";

    WebView webView;


    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.main_topup);

        webView = (WebView)findViewById(R.id.top_up_webview);

        // JavaScript and DOM storage are enabled for the page's scripts. Wide viewport with
        // overview mode starts the page zoomed out to the screen width, and the built-in zoom
        // controls let the user enlarge it.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        webView.loadUrl(url);
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "充值";
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
    }

}
