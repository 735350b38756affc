// Stand-in for the iFlytek speech SDK's SpeechError: an error code with its text.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    /** The text; with the code appended when withCode is true. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (错误码:" + errorCode + ")" : getMessage();
    }

    static SpeechError noEngine() {
        return new SpeechError(ErrorCode.ERROR_NO_ENGINE, "没有可用的语音引擎");
    }
}
