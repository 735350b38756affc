/*
 * Shows a fixed FAQ web page in a WebView once the account is ready, under the title returned by
 * getTitleText. While the account is active it also registers messageListener for the
 * "GetMyMessage" request method, and onReleaseWithAccount unregisters it. Both listener callbacks
 * have empty bodies, so replies leave the screen unchanged.
 */
package com.evvero.phone.mini.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.evvero.net.request.RequestManager;
import com.evvero.net.request.ResponseListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;

import org.json.JSONObject;

public class MiniNewsActivity extends AbsActivityLogin {

	private WebView webView = null;

	/**
	 * Fixed page address loaded by initWebView. No parameters are added to it.
	 */
	private final String newsUrl = "http://www.faq-site.example/questionandanswer502.html";
	private String pageTag = "ui.activity";

	@Override
	public void onCenterType(int type) {

	}

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.mini_main_news_list);
		initWebView();
		
		// Registered here and unregistered in onReleaseWithAccount with the same method name and listener
		// instance. Keep both calls matched.
		RequestManager.getInstance().getDispatcher().register("GetMyMessage",
                messageListener);
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.qa_list);
		// Must run after setContentView in onAccountReady, because the WebView comes from that
		// layout.
		webView.loadUrl(newsUrl);
	}

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	@Override
	protected void onReleaseWithAccount() {
		super.onReleaseWithAccount();
		
		RequestManager.getInstance().getDispatcher().unregister("GetMyMessage",
                messageListener);
	}

	@Override
	protected String getTitleText() {
	    return "悦行常见问题";
	}
	ResponseListener messageListener = new ResponseListener() {
        @Override
        public void onResponse(String method, JSONObject response) {
        }

        @Override
        public void onError(String method, VolleyError error) {
        }

    };
}
