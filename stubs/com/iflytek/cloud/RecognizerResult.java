// Stand-in for the iFlytek speech SDK's RecognizerResult: one piece of recognized text as JSON
// ({"sn": piece number, "text": words}, read by the stand-in JsonParser). The stand-in
// recognizer never produces one: it has no engine.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
