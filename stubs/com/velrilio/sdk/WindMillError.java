/* Stand-in for the WindMill ad SDK's error codes (ad service), not the real SDK. */
package com.velrilio.sdk;

public enum WindMillError {
    ERROR_AD_REQUEST(600100, "ad request error"),
    ERROR_AD_PLAY(600101, "ad play error");

    private final int errorCode;
    private String message;

    WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
