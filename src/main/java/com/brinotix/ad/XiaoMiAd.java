/*
 * Runs the same WindMill interstitial and rewarded flow as VivoAd and differs only in its log
 * prefix. initAD starts the SDK, creates the shared static ad objects and then signals completion
 * through adInitCompleteLogic. The load methods attach listeners and request ads, and the
 * listeners forward results to the inherited CallUnity and callUnity methods. The play methods
 * show only ads that report ready.
 */
package com.brinotix.ad;

import com.brinotix.GzAndroid;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.interstitial.WMInterstitialAd;
import com.velrilio.sdk.interstitial.WMInterstitialAdListener;
import com.velrilio.sdk.interstitial.WMInterstitialAdRequest;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardAd;
import com.velrilio.sdk.reward.WMRewardAdListener;
import com.velrilio.sdk.reward.WMRewardAdRequest;
import com.velrilio.sdk.reward.WMRewardInfo;

import java.util.HashMap;

public class XiaoMiAd extends Gz_Ad_Interface {
	/**
	 * The three IDs are read only in initAD: appId starts the SDK, and the other two become the
	 * placement IDs of the requests.
	 */
	private static String appId = "YOUR_WINDMILL_APP_ID";
	private static String insertId = "YOUR_INSERT_PLACEMENT_ID";
	private static String rewardId = "YOUR_REWARD_PLACEMENT_ID";
	/**
	 * No separate per-ad setup is done; initAD builds both ad objects.
	 */
	@Override
	public void initInsert() {
	}
	@Override
	public void initReward() {
	}

	/**
	 * Returns true unconditionally, without checking that an ad is loaded.
	 */
	@Override
	public boolean isCanShowVideoFunction() {
		return true;
	}

	@Override
	public void initAD() {
		// No options are added to the map before it is handed to initCustomMap.
		HashMap<String, String> options = new HashMap<String, String>();
        WindMillAd.sharedAds().initCustomMap(options);
        WindMillAd.sharedAds().setAdult(true);
		WindMillAd.sharedAds().setPersonalizedAdvertisingOn(true);
		// The SDK is started with GzAndroid.c before the ad objects are built with GzAndroid.aca.
		WindMillAd.sharedAds().startWithAppId(GzAndroid.c, appId);
		WindMillAd.requestPermission(GzAndroid.aca);
		// Each ad object is created once here and reused across loads; calling initAD again
		// replaces the static fields for every instance.
		WMRewardAdRequest request = new WMRewardAdRequest(rewardId, null, null);
		rewardVideoAd = new WMRewardAd(GzAndroid.aca, request);
		WMInterstitialAdRequest insertRequest = new WMInterstitialAdRequest(insertId, null, null);
		interstitialAd = new WMInterstitialAd(GzAndroid.aca, insertRequest);

		log("init is end");
		// Called after both ad fields are set, because loadInsert, playInsert and loadReward use
		// them without a null check.
		adInitCompleteLogic();
	}

	@Override
	public void loadInsert() {
		log("insert ad is load start");
		// The listener must be in place before loadAd, or the load outcome would not reach
		// CallUnityInsertLoad.
		interstitialAd.setInterstitialAdListener(wmInterstitialAdListener);
		interstitialAd.loadAd();
		log("insert ad is load end");

	}

	@Override
	public void playInsert() {
		log("insert ad is show start");
		// An ad that is not ready is not shown, and that case is only logged.
		if(interstitialAd.isReady()){
			interstitialAd.show(GzAndroid.aca,null);
		}else{
			log("ad insert is not ready");
		}
	}

	@Override
	public void loadReward() {
		log("reward ad is load start");
		// the listener is attached again before every load
		rewardVideoAd.setRewardedAdListener(wmRewardAdListener);
		rewardVideoAd.loadAd();
		log("reward ad is load end");
	}

	@Override
	public void playReward() {
		log("reward ad is show start");
		// A null field, meaning initAD has not run, is logged as not ready rather than causing an
		// exception.
		if (rewardVideoAd != null && rewardVideoAd.isReady()) {
			rewardVideoAd.show(GzAndroid.aca, null);
		}else{
			log("Ad is not ready");
		}
		log("reward ad is show end");
	}


	private static WMInterstitialAd interstitialAd;
	/**
	 * Load results map to CallUnityInsertLoad(true/false), a play error to
	 * CallUnityInsertPlay(false) and a close to CallUnityInsertPlay(true); the other events only
	 * log or do nothing.
	 */
	private WMInterstitialAdListener wmInterstitialAdListener = new WMInterstitialAdListener() {
		@Override
		public void onInterstitialAdLoadError(WindMillError windMillError, String s) {
			log("插屏加载失败" + windMillError.getErrorCode()+ ":" + windMillError.getMessage());
			CallUnityInsertLoad(false);
		}

		@Override
		public void onInterstitialAdPlayStart(AdInfo adInfo) {
		}

		@Override
		public void onInterstitialAdPlayEnd(AdInfo adInfo) {
			log("insertAd is end");
		}

		@Override
		public void onInterstitialAdPlayError(WindMillError windMillError, String s) {
			log("insertad play error");
			CallUnityInsertPlay(false);
		}

		@Override
		public void onInterstitialAdLoadSuccess(String s) {
			CallUnityInsertLoad(true);
			log("insert ad is loaded");
		}

		@Override
		public void onInterstitialAdClicked(AdInfo adInfo) {
		}

		// Success is reported once a showing closes, whether or not it played to the end.
		@Override
		public void onInterstitialAdClosed(AdInfo adInfo) {
			CallUnityInsertPlay(true);
			log("insertAd is close");
		}
	};

	private static WMRewardAd rewardVideoAd;
	/**
	 * A load error is logged but never reported, so no failure reaches the callUnity methods, and
	 * play errors are ignored.
	 */
	private WMRewardAdListener wmRewardAdListener = new WMRewardAdListener() {
		@Override
		public void onVideoAdLoadSuccess(String s) {
			callUnityRewardLoadSuccess();
			log("reward ad is loaded");
		}

		@Override
		public void onVideoAdLoadError(WindMillError windMillError, String s) {
			log("reward加载失败" + windMillError.getErrorCode()+ ":" + windMillError.getMessage());
		}

		@Override
		public void onVideoAdPlayStart(AdInfo adInfo) {
		}

		@Override
		public void onVideoAdPlayEnd(AdInfo adInfo) {

		}

		@Override
		public void onVideoAdPlayError(WindMillError windMillError, String s) {
		}

		@Override
		public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
			// This reward event is reported separately from onVideoAdClosed; a showing closed
			// without it produces only callUnityRewardClose.
			callUnityRewardSuccess();
			log("rewardAd is over");
		}

		@Override
		public void onVideoAdClicked(AdInfo adInfo) {
		}

		@Override
		public void onVideoAdClosed(AdInfo adInfo) {
			callUnityRewardClose();
		}
	};
	
	/**
	 * Adds the prefix, for example log("init is end") prints "====xiaomi:init is end".
	 */
	private static void log(String str){
		System.out.println("====xiaomi:"+str);
	}
}
