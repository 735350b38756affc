// Stand-in for the iFlytek speech SDK's ErrorCode: SUCCESS, and the one error the stand-in gives,
// ERROR_NO_ENGINE (there is no speech engine on this machine).
package com.iflytek.cloud;

public final class ErrorCode {

    public static final int SUCCESS = 0;
    public static final int ERROR_NO_ENGINE = 21001;

    private ErrorCode() {
    }
}
