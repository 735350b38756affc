/*
 * Checked exception that carries a QtErrorCode value plus optional details of the failing call:
 * the method name, its parameters, a wrapped exception and the request string. getErrorMessage
 * joins whichever of these are present into one multi-line report. Each constructor fills a
 * different subset of the fields, so what the report shows depends on which constructor built the
 * exception. The setters let a catcher add details afterwards.
 */
package fm.qingting.exception;

import android.text.TextUtils;

import java.util.List;

public class QtException extends Exception {

    /**
     * Stored as an int, but getErrorCode widens it to long.
     */
    private int errorCode = 0;

    private String methodName;

    private List<String> methodParams;

    private String requestString;

    /**
     * Kept alongside the cause so getErrorMessage can print its text and stack. The (code,
     * message, cause) constructor leaves it null, so that form's report has no stack section.
     */
    private Exception ex;

    public QtException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public QtException(int errorCode, String methodName, Exception ex, String requestString) {
        super(ex);
        this.methodName = methodName;
        this.errorCode = errorCode;
        this.ex = ex;
        this.requestString = requestString;
    }

    public QtException(int errorCode, String methodName, Exception ex,
            List<String> methodParams) {
        super(ex);
        this.methodName = methodName;
        this.errorCode = errorCode;
        this.ex = ex;
        this.methodParams = methodParams;
    }

    /**
     * The cause goes only to the superclass here, and methodName, ex and requestString stay null.
     */
    public QtException(int errorCode, String detailMessage, Throwable cause) {
        super(detailMessage, cause);
        this.errorCode = errorCode;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        StringBuilder builder = new StringBuilder();
        builder.append("=============QT_EXCEPTION============").append("\n");
        // The parameter bracket follows the method name directly, with no newline between them.
        if (methodName != null) {
            builder.append("On Method: ").append(methodName);
        }
        // A null list and an empty list both skip the bracket section.
        if (methodParams != null && methodParams.size() > 0) {
            builder.append("[").append("\n");
            for (int i = 0; i < methodParams.size(); i++) {
                builder.append(methodParams.get(i)).append("\n");
            }
            builder.append("]");
        }
        if (ex != null) {
            builder.append("\n").append("Error Message:").append(ex.toString()).append("\n");
            builder.append("Stack:").append("\n");
            builder.append("-----");
            for (StackTraceElement element : ex.getStackTrace()) {
                builder.append("\n").append(element);
            }
            builder.append("-----").append("\n");
        }
        // The error code is printed even when no other detail is set. For example, new
        // QtException(0x30003, "msg") reports only the banner, ErrorCode = 196611 and the closing
        // line.
        builder.append("\n").append("ErrorCode = ").append(errorCode);
        // TextUtils.isEmpty skips both a null and an empty request string.
        if (!TextUtils.isEmpty(requestString)) {
            builder.append("\n").append("[").append("requestString = ").append(requestString)
                    .append("]");
        }
        builder.append("\n").append("=================================");
        return builder.toString();
    }

    public Exception getEx() {
        return ex;
    }

    public List<String> getMethodParams() {
        return methodParams;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setEx(Exception ex) {
        this.ex = ex;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setMethodParams(List<String> methodParams) {
        this.methodParams = methodParams;
    }

}
