/*
 * Base for a store's ad code: subclasses supply init, load and play for the interstitial and the
 * reward video, and report outcomes through the helper methods. Each helper sends one string
 * message to the Unity object GzAdCallback. The IAds lifecycle hooks are empty here, so a subclass
 * overrides only the ones it needs.
 */
package com.brinotix.ad;

import android.app.Activity;

import com.drarerix.rollingsky.ad.IAds;
import com.unity3d.player.UnityPlayer;

/**
 * The game's ad: interstitial ("insert") and reward video, each result sent to Unity.
 */
public abstract class Gz_Ad_Interface implements IAds {
    /**
     * The receiving object must handle InsertLoad, InsertPlay, RewardLoad, RewardSuccess and
     * RewardClose.
     */
    public static final String UNITY_OBJECT = "GzAdCallback";

    public abstract void initAD();

    public abstract void initInsert();

    public abstract void initReward();

    public abstract void loadInsert();

    public abstract void playInsert();

    public abstract void loadReward();

    public abstract void playReward();

    public abstract boolean isCanShowVideoFunction();

    /** Preloads both ads; runs last in initAD because the loads need both ad objects. */
    public void adInitCompleteLogic() {
        loadInsert();
        loadReward();
    }

    public void CallUnityInsertLoad(boolean success) {
        // success travels as the text "true" or "false", since UnitySendMessage carries a single
        // string.
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "InsertLoad", String.valueOf(success));
    }

    public void CallUnityInsertPlay(boolean success) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "InsertPlay", String.valueOf(success));
    }

    public void callUnityRewardLoadSuccess() {
        // Reward messages always carry "true"; only the method name tells Unity which event
        // happened.
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "RewardLoad", "true");
    }

    public void callUnityRewardSuccess() {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "RewardSuccess", "true");
    }

    public void callUnityRewardClose() {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "RewardClose", "true");
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPaused(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
