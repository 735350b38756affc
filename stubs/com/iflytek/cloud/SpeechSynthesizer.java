// Stand-in for the iFlytek speech SDK's SpeechSynthesizer. There is no speech engine on this
// machine: creating one reports ErrorCode.ERROR_NO_ENGINE, and startSpeaking says nothing and
// returns that code (the listener, if any, gets the error).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer {

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechRecognizer.reportNoEngine(listener);
        return new SpeechSynthesizer();
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        if (listener != null) {
            listener.onCompleted(SpeechError.noEngine());
        }
        return ErrorCode.ERROR_NO_ENGINE;
    }

    public void stopSpeaking() {
    }

    public boolean destroy() {
        return true;
    }
}
