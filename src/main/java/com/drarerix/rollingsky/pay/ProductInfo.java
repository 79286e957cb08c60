/*
 * Fixed pair of ids for one product: the id the game uses and the store's own id for it.
 */
package com.drarerix.rollingsky.pay;

/** A game product and its id in one store. */
public class ProductInfo implements IProduct {
    private final String mProductId;
    private final String mRawProductId;

    public ProductInfo(String productId, String rawProductId) {
        mProductId = productId;
        mRawProductId = rawProductId;
    }

    @Override
    public String getProductId() {
        return mProductId;
    }

    public String getRawProductId() {
        return mRawProductId;
    }
}
