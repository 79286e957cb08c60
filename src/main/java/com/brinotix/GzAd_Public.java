/*
 * Static front for the game's ad calls: setContext fetches the Gz ad from AdsFactory and
 * initialises it, and every later call goes to that one object.
 */
package com.brinotix;

import android.app.Activity;
import android.content.Context;

import com.brinotix.ad.Gz_Ad_Interface;
import com.drarerix.rollingsky.ad.AdsFactory;

/**
 * The game's entry to the ads: the build's Gz ad from AdsFactory.
 */
public class GzAd_Public {
    private static Gz_Ad_Interface sAd;

    public static void setContext(Context context, Activity activity) {
        // This is null when AdsFactory could not create the ad class, and then initAD is skipped.
        sAd = (Gz_Ad_Interface) AdsFactory.getAdInstance(activity, AdsFactory.TYPE_GZ_AD, null);
        if (sAd != null) {
            sAd.initAD();
        }
    }

    public static void loadInsert() {
        // The load and play methods need setContext to have produced an ad first.
        sAd.loadInsert();
    }

    public static void playInsert() {
        sAd.playInsert();
    }

    public static void loadReward() {
        sAd.loadReward();
    }

    public static void playReward() {
        sAd.playReward();
    }

    public static boolean isCanShowVideoFunction() {
        // The only query that allows for a missing ad; it answers false.
        return sAd != null && sAd.isCanShowVideoFunction();
    }
}
