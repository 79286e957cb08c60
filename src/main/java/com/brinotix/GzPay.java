package com.brinotix;

import android.app.Activity;
import android.content.Context;

import com.brinotix.pay.PayInterface;
import com.brinotix.pay.XiaomiPayNew;

/** The game's entry to buying: the store's pay, with the product being bought. */
public class GzPay {
    public static Context c;
    public static Activity aca;
    /** The product of the purchase in progress; the reward message names it. */
    public static String productID;
    private static PayInterface sPay;

    public static void setContext(Context context, Activity activity) {
        c = context;
        aca = activity;
    }

    public static void initPay() {
        sPay = new XiaomiPayNew();
        sPay.payInit();
    }

    /** nSum: the price in fen. */
    public static void pay(String productID, String productID_RMB, int nSum, String name, String description) {
        GzPay.productID = productID;
        sPay.payOfProductID(productID, productID_RMB, nSum, name, description);
    }
}
