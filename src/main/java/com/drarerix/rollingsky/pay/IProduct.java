/*
 * An item as the pay callbacks see it: its game product id.
 */
package com.drarerix.rollingsky.pay;

public interface IProduct {
    String getProductId();
}
