/* Stand-in for the WindMill ad SDK's privacy settings (ad service), not the real SDK: read from the WindMillAd settings. */
package com.velrilio.sdk.privacy;

import com.velrilio.sdk.WindMillAd;

public class PrivacyManager {
    /** 0: unknown, 1: accepted, 2: denied. */
    private static final int GDPR_UNKNOWN = 0;
    private static final PrivacyManager sInstance = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return sInstance;
    }

    /** 0 when the app gave no age. */
    public int getUserAge() {
        return 0;
    }

    public boolean isAdult() {
        return WindMillAd.sharedAds().isAdult();
    }

    public boolean isAgeRestrictedUser() {
        return !isAdult();
    }

    public static int getGDPRConsentStatus() {
        return GDPR_UNKNOWN;
    }

    public boolean isPersonalizedAdvertisingOn() {
        return WindMillAd.sharedAds().isPersonalizedAdvertisingOn();
    }
}
