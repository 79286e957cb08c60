/* Stand-in of the MiMo ad SDK (ad service), not the real SDK. */
package com.xiaomi.ad.mediation;

public class MMAdError {
    /** A load with an empty placement id fails with this code. */
    public static final int ERROR_NO_PLACEMENT = -300;
    public int errorCode;
    public String errorMessage;

    public MMAdError(int code) {
        errorCode = code;
        errorMessage = "error " + code;
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + ", " + errorMessage + "}";
    }
}
