// Stand-in for the LinkedIn Mobile SDK for Android, written for this project.
package com.linkedin.platform.errors;

/**
 * A failed sign-in: an error code and a message.
 */
public class LIAuthError {

    private final String errorCode;
    private final String errorMsg;

    public LIAuthError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
