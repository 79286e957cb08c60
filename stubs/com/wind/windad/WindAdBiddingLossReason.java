/* Stand-in for the WindAds SDK's bidding loss reasons (ad service), not the real SDK. */
package com.wind.windad;

public enum WindAdBiddingLossReason {
    LOSS_REASON_LOW_PRICE(1);

    private final int code;

    WindAdBiddingLossReason(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
