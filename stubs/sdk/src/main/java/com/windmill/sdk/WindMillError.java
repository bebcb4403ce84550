// Stand-in for the ToBid/WindMill SDK's error: a code, a message and the network's own extra code.
package com.windmill.sdk;

public class WindMillError {
    private final int errorCode;
    private final String message;
    private final String extraErrorCode;

    public WindMillError(int errorCode, String message, String extraErrorCode) {
        this.errorCode = errorCode;
        this.message = message;
        this.extraErrorCode = extraErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getExtraErrorCode() {
        return extraErrorCode;
    }

    @Override
    public String toString() {
        return "WindMillError{" + errorCode + ", " + message + "}";
    }
}
