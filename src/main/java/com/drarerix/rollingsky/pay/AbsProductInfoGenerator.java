/*
 * Holds one store's products keyed by game product id; subclasses fill mProducts, and an id never
 * loaded gives null.
 */
package com.drarerix.rollingsky.pay;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsProductInfoGenerator {
    protected final Map<String, ProductInfo> mProducts = new HashMap<String, ProductInfo>();

    /** Loads the products of one store (8: Xiaomi). */
    public abstract void setInfodataFromAsset(Context context, int storeType);

    public ProductInfo getProductInfo(String productId) {
        return mProducts.get(productId);
    }
}
