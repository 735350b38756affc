// Stand-in for the iFlytek speech SDK's SpeechRecognizer. There is no speech engine on this
// machine: creating one reports ErrorCode.ERROR_NO_ENGINE to the InitListener (on the main
// looper) and it never recognizes anything; parameters are accepted and have no effect.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        reportNoEngine(listener);
        return new SpeechRecognizer();
    }

    public boolean setParameter(String name, String value) {
        return true;
    }

    public void cancel() {
    }

    public boolean destroy() {
        return true;
    }

    static void reportNoEngine(final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.ERROR_NO_ENGINE);
                }
            });
        }
    }
}
