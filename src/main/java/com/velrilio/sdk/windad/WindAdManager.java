/*
 * Holds the process-wide setup of the WindAds SDK used by the WindAd adapters. initSdk runs once
 * under a lock, pushing the privacy settings from PrivacyManager into the SDK before starting it
 * with the app id and key. The volatile flag lets isSdkInit read the result without that lock.
 * updatePersonalizedAds re-syncs the personalized-ads switch before each load.
 */
package com.velrilio.sdk.windad;

import android.content.Context;
import android.text.TextUtils;

import com.czhj.sdk.logger.SigmobLog;
import com.wind.windad.WindAdOptions;
import com.wind.windad.WindAds;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.privacy.PrivacyManager;

public class WindAdManager {

    private static WindAdManager instance = null;
    private volatile boolean sdkInitialized = false;
    private int adapterVersion = 11100;

    /**
     * Creates the single instance lazily under the class lock, so concurrent first calls share one
     * object.
     */
    public static WindAdManager getInstance() {
        synchronized (WindAdManager.class) {
            if (null == instance) {
                instance = new WindAdManager();
            }
            return instance;
        }
    }

    protected void initSdk(Context context, ADStrategy adStrategy) {
        synchronized (this) {
            // The flag is set only after startWithOptions returns, so an exception leaves it false
            // and a later call tries again.
            if (!sdkInitialized) {
                try {
                    String appId = adStrategy.getAppId();
                    String appKey = adStrategy.getAppKey();
                    if (TextUtils.isEmpty(appId)) {
                        // Only the app id falls back to the WindMill app id when the strategy has
                        // none; the key is used as given.
                        appId = WindMillAd.sharedAds().getAppId();
                    }

                    WindAds.sharedAds().setUserAge(PrivacyManager.getInstance().getUserAge());
                    WindAds.sharedAds().setAdult(PrivacyManager.getInstance().isAdult());
                    WindAds.sharedAds().setIsAgeRestrictedUser(PrivacyManager.getInstance().isAgeRestrictedUser());
                    WindAds.sharedAds().setUserGDPRConsentStatus(PrivacyManager.getGDPRConsentStatus());
                    WindAds.sharedAds().setPersonalizedAdvertisingOn(PrivacyManager.getInstance().isPersonalizedAdvertisingOn());
                    WindAds.sharedAds().startWithOptions(context, new WindAdOptions(appId, appKey));
                    sdkInitialized = true;
                    SigmobLog.i(getClass().getName() + " initializeSdk:" + appId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void updatePersonalizedAds() {

        try {
            WindAds windAds = WindAds.sharedAds();
            // The SDK setting is written only when it differs from WindMill's.
            if (windAds.isPersonalizedAdvertisingOn() != WindMillAd.sharedAds().isPersonalizedAdvertisingOn()) {
                windAds.setPersonalizedAdvertisingOn(WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSdkInit() {
        // Both this manager's flag and the SDK's own init state must be true.
        return sdkInitialized && WindAds.sharedAds().isInit();
    }

    public int getAdapterVersion() {
        return adapterVersion;
    }

    public String getSdkVersion() {
        return WindAds.getVersion();
    }
}
