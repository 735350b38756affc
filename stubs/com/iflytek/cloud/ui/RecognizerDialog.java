// Stand-in for the iFlytek speech SDK's RecognizerDialog (the listening dialog). There is no
// speech engine on this machine: creating one reports ErrorCode.ERROR_NO_ENGINE to the
// InitListener, like SpeechRecognizer.
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;

public class RecognizerDialog {

    public RecognizerDialog(Context context, InitListener listener) {
        SpeechRecognizer.createRecognizer(context, listener);
    }
}
