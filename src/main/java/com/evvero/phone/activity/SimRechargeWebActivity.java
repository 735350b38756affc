/*
 * Shows a web page with the SIM card's usage in a WebView, opened with the card's iccid in the
 * query string. Links containing the platformapi/startApp markers become Android intents and
 * launch outside the app. All other links load in the same WebView. The page title replaces the
 * activity title, and a loading image shows while each page loads.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;

/**
 * 流量查询
 */
public class SimRechargeWebActivity extends AbsActivityLogin {

    private WebView webView = null;
    private String uiTag = "ui.activity";
    private String iccid = "";
    private String searchUrl = "http://open.simcard.example/Html/Terminal/searchsims_h5.aspx";
    private ImageView loadingView;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_sim_recharge_web);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves iccid null, and String.format then writes "null" into the
            // query.
            iccid = intent.getStringExtra("iccid");
        }
        initWebView();
    }

    @Override
    public void onCenterType(int centerType) {

    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.web_view);
        loadingView = (ImageView) findViewById(R.id.iv_loading);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(false);
        settings.setDomStorageEnabled(true);
        // For example, iccid 123 gives "?num=123&num_type=iccid&os_type=android".
        String params = String.format("?num=%s&num_type=iccid&os_type=android", iccid);
        webView.loadUrl(searchUrl + params);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("TAG", "shouldOverrideUrlLoading url:" + url);
                // The first test needs the exact path. Above API level M, a URL that contains both
                // words anywhere also qualifies.
                if (url.contains("platformapi/startApp")) {
                    startAppUrl(url);
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startApp")) {
                    startAppUrl(url);
                } else {
                    view.loadUrl(url);
                }
                // Returning true for every URL means the WebView never navigates on its own;
                // ordinary links are loaded explicitly above.
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.INVISIBLE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title replaces the fixed text from getTitleText once it arrives.
                titleText.setText(title);
            }
        });
    }

    private void startAppUrl(String url){

        try {
            // The URL is parsed as an intent: URI. Adding BROWSABLE and clearing the component and
            // selector limits matches to activities whose filters accept browsable intents. Any
            // failure, including no matching activity, is caught and only printed.
            Intent intent = Intent.parseUri(url,
                    Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "流量查询";
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
    }
}
