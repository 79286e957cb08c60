/* Stand-in for the maker's crash-report SDK's product list, not the real SDK. */
package com.cleanmaster.base.crash.util.system;

public enum ProductId {
    CN
}
