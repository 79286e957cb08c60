/* Stand-in for the maker's push/promotion SDK entry, not the real SDK: holds the context the app gives it. */
package com.cmplay.internalpush;

import android.content.Context;

public class CMPlaySDK {
    public static Context mContext;
}
