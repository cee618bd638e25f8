// Stand-in for the GDT (com.qq.e) ad SDK; not the real SDK.
package com.qq.e.comm.util;

public class AdError {
    /** The code every stand-in load answers with: no ad to fill the position. */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
