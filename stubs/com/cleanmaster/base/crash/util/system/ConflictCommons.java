/* Stand-in for the maker's crash-report SDK's product settings, not the real SDK: keeps the product and package it reports for. */
package com.cleanmaster.base.crash.util.system;

public class ConflictCommons {
    private static ProductId sProductId;
    private static String sPkgName;

    public static void setProductId(ProductId productId) {
        sProductId = productId;
    }

    public static void setPKG_NAME(String pkgName) {
        sPkgName = pkgName;
    }
}
