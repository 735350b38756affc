// Stand-in for the iFlytek speech SDK's synthesizer listener: told when speaking is over (with
// the error, or null).
package com.iflytek.cloud;

public interface SynthesizerListener {

    void onCompleted(SpeechError error);
}
