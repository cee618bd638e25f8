// Stand-in for the Sogou (com.sogou.feedads) ad SDK; not the real SDK.
package com.sogou.feedads.api.opensdk;

public class SGAdError {
    /** The code every stand-in fetch answers with: no ad to fill the position. */
    public static final int NO_AD = 10001;

    private final int errorCode;
    private final String errorMessage;

    public SGAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
