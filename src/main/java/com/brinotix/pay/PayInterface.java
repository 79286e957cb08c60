/*
 * Base for a store's pay code: subclasses implement init and both payOfProductID overloads, and
 * report results through the helpers to Unity's GzPayCallback object.
 */
package com.brinotix.pay;

import com.brinotix.GzPay;
import com.unity3d.player.UnityPlayer;

/** A store's pay for the game; its results go to Unity's pay callback object. */
public abstract class PayInterface {
    public static final String UNITY_OBJECT = "GzPayCallback";

    public abstract void payInit();

    public abstract void payOfProductID(String productID, String productID_RMB, int nSum, String name, String description);

    public abstract void payOfProductID(String productID, String productID_RMB, int nSum, String name);

    public abstract boolean isClientSubscribeLogic();

    public void paySuccess() {
        // The payload is the static GzPay.productID, so it names the purchase that GzPay.pay
        // started most recently.
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "PaySuccess", GzPay.productID);
    }

    public void pushPayReward() {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "PayReward", GzPay.productID);
    }

    public void payFail() {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "PayFail", GzPay.productID);
    }
}
