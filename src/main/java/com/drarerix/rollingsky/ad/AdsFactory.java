/*
 * Creates the single Gz ad at application start by reflection. The class name comes from the
 * gz_ad_class manifest meta-data, with the XiaoMi ad class as the fallback, and getAdInstance
 * hands the instance out for type 2 only.
 */
package com.drarerix.rollingsky.ad;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Creates the build's Gz ad, the class named by the manifest meta-data {@link #META_AD_CLASS}.
 */
public class AdsFactory {
    public static final String META_AD_CLASS = "gz_ad_class";
    public static final String DEFAULT_AD_CLASS = "com.brinotix.ad.XiaoMiAd";
    /** The one ad type this build has. */
    public static final int TYPE_GZ_AD = 2;
    private static IAds sGzAd;

    public static void InitAdSdk(Application application) {
        String className = DEFAULT_AD_CLASS;
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString(META_AD_CLASS) != null) {
                className = info.metaData.getString(META_AD_CLASS);
            }
            // Needs a public no-argument constructor and a class that implements IAds; any failure
            // is logged and leaves sGzAd null.
            sGzAd = (IAds) Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e("AdsFactory", "can not create ad " + className, e);
        }
    }

    public static IAds getAdInstance(Activity activity, int type, Object extra) {
        // Other types get null, as does TYPE_GZ_AD until InitAdSdk succeeds; the activity and
        // extra are ignored.
        return type == TYPE_GZ_AD ? sGzAd : null;
    }
}
