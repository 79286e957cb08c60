/* Stand-in for the maker's promotion SDK (in-house cross-promotion), not the real SDK: only notes that it was started. */
package com.cmplay.internalpush;

import android.app.Application;
import android.util.Log;

public class CMPPromotionUtils {

    public static void initPromotionSdk(Application application) {
        Log.d("CMPPromotionUtils", "promotion sdk init: " + application.getPackageName());
    }
}
