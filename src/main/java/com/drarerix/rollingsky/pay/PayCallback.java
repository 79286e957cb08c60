package com.drarerix.rollingsky.pay;

/** The game's side of a purchase; the int is the pay type (4: the store's own billing). */
public interface PayCallback {
    void onSendOrderInfo(IProduct product, int payType);

    void onPayCancel(IProduct product, int payType);

    void onPayFailed(IProduct product, int payType);
}
