/*
 * Shows a help page in a WebView, choosing one of two fixed pages by
 * PhoneApplication.getCenterVersionIndex(). It also registers a GetMyMessage result handler while
 * active, which releaseListeners removes.
 */
package com.evvero.phone.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;

/**
 * Shows the question-and-answer page in a WebView.
 */
public class NewsActivity extends AbsActivityLogin {

    private WebView webView = null;
    /**
     * Used for version index 1 and for any index other than 2 or 3.
     */
    private final String faqUrl = "http://www.appvendor.example/questionandanswer.html";
    private final String faqUrlAlt = "http://www.appvendor.example/questionandanswer601.html";

    private String pageTag = "ui.activity";


    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.main_news_list);
        loadFaqPage();
        // This listener is removed again in releaseListeners.
        MessageDispatcher.getInstance().getResultManager().addUiHandler("GetMyMessage", messageListener);
    }



    private void loadFaqPage() {
        webView = (WebView) findViewById(R.id.qa_list);
        // Indexes 2 and 3 load faqUrlAlt. Index 1 and every other value load faqUrl.
        if (PhoneApplication.getCenterVersionIndex() == 1) {
            webView.loadUrl(faqUrl);
        } else if (PhoneApplication.getCenterVersionIndex() == 2) {
            webView.loadUrl(faqUrlAlt);
        } else if (PhoneApplication.getCenterVersionIndex() == 3) {
            webView.loadUrl(faqUrlAlt);
        } else {
            webView.loadUrl(faqUrl);
        }

    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_device_manual);
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
        MessageDispatcher.getInstance().getResultManager().removeUiHandler("GetMyMessage", messageListener);
    }

    /**
     * On a successful GetMyMessage result it reads the response data without keeping it, and
     * prints any exception thrown while reading.
     */
    UiResultListener messageListener = new UiResultListener() {
        @Override
        public void onUiResult(ServerRequest request, ServerResponse response, boolean success, Object data) {
            String cmd = response.getCmdName();
            if (cmd.equals("GetMyMessage")){
                if (success){
                    try {
                        response.getData();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
}
