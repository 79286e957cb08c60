/*
 * Base for a pay channel: subclasses implement pay and the activity lifecycle hooks, while product
 * lookups go through the generator given to setProductInfoGenerator.
 */
package com.drarerix.rollingsky.pay;

import android.app.Activity;
import android.content.Intent;

public abstract class PayAgent {
    private AbsProductInfoGenerator mProductInfoGenerator;

    public abstract void pay(String productId, int count, PayCallback callback);

    public abstract void onCreate(Activity act);

    public abstract void onRestart(Activity act);

    public abstract void onStart(Activity act);

    public abstract void onResume(Activity act);

    public abstract void onPause(Activity act);

    public abstract void onStop(Activity act);

    public abstract void onDestroy(Activity act);

    public abstract void onNewIntent(Intent intent);

    /** Subclasses call super first, then leave the game their store's way. */
    public void exitGame(Activity activity) {
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }

    public ProductInfo getProductInfo(String productId) {
        // setProductInfoGenerator must have been called first; an id the generator never loaded
        // returns null.
        return mProductInfoGenerator.getProductInfo(productId);
    }

    public void setProductInfoGenerator(AbsProductInfoGenerator generator) {
        mProductInfoGenerator = generator;
    }
}
