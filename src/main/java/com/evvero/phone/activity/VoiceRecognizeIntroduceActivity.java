/*
 * Shows usage help for voice recognition in a WebView, choosing the help page from
 * PhoneApplication.getCenterVersionIndex once when the screen opens.
 */
package com.evvero.phone.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;

public class VoiceRecognizeIntroduceActivity extends AbsActivityLogin {

    private WebView webView = null;
    private String pageTag = "ui.activity";

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);

        setContentView(R.layout.voice_recognize_introduce);

        initViews();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.recognize_introduce_wv);
        // Index 2 loads its own help page; index 1 and every other value load the same default
        // page, so the first and last branches have the same effect.
        if (PhoneApplication.getCenterVersionIndex() == 1) {
            webView.loadUrl("http://www.app-vendor.example/voicehelp.html");
        } else if(PhoneApplication.getCenterVersionIndex() == 2){
            webView.loadUrl("http://www.app-vendor.example/voicehelp601.html");
        } else {
            webView.loadUrl("http://www.app-vendor.example/voicehelp.html");
        }
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "语音识别使用说明";
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
    }

}
