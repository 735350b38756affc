// Stand-in for the iFlytek speech SDK's InitListener: told how creating a recognizer or
// synthesizer went (ErrorCode.SUCCESS or an error code).
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
