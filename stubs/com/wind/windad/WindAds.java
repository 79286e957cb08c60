/* Stand-in for the WindAds SDK's entry point (ad service), not the real SDK: keeps the privacy settings and the init state. */
package com.wind.windad;

import android.content.Context;
import android.text.TextUtils;

public class WindAds {

    private static final WindAds INSTANCE = new WindAds();
    private int userAge;
    private boolean adult;
    private boolean ageRestrictedUser;
    private int gdprConsentStatus;
    private boolean personalizedAdvertisingOn = true;
    private boolean inited;

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public static String getVersion() {
        return "1.0.0-stand-in";
    }

    public void setUserAge(int age) {
        userAge = age;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setIsAgeRestrictedUser(boolean restricted) {
        ageRestrictedUser = restricted;
    }

    public void setUserGDPRConsentStatus(int status) {
        gdprConsentStatus = status;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        personalizedAdvertisingOn = on;
    }

    public boolean isPersonalizedAdvertisingOn() {
        return personalizedAdvertisingOn;
    }

    /** An empty app id leaves the SDK not inited. */
    public void startWithOptions(Context context, WindAdOptions options) {
        inited = !TextUtils.isEmpty(options.appId);
    }

    public boolean isInit() {
        return inited;
    }
}
