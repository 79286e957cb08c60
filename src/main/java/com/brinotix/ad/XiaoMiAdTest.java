/*
 * Drives a single rewarded video through the MMAdRewardVideo mediation API, while the interstitial
 * methods only log. initAD creates the loader, calls onCreate on it and fills adConfig. loadReward
 * passes that config and mRewardVideoAdListener, which stores a loaded ad in rewardAd and calls
 * callUnityRewardLoadSuccess. playReward shows and clears the stored ad, or starts a load when
 * none is held.
 */
package com.brinotix.ad;

import androidx.lifecycle.MutableLiveData;

import com.brinotix.GzAndroid;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class XiaoMiAdTest extends Gz_Ad_Interface {
	@Override
	public void initInsert() {
	}
	@Override
	public void initReward() {
	}

	@Override
	public boolean isCanShowVideoFunction() {
		return true;
	}
	private MMAdRewardVideo mAdRewardVideo;
	/**
	 * Holds at most one loaded ad; null means nothing is ready to show.
	 */
	private MutableLiveData<MMRewardVideoAd> rewardAd = new MutableLiveData<>();
	private boolean isHorizontal = true;
	private MMAdConfig adConfig = new MMAdConfig();

	@Override
public void initAD() {
		mAdRewardVideo = new MMAdRewardVideo(GzAndroid.aca, "YOUR_REWARD_AD_TAG_ID");
		mAdRewardVideo.onCreate();
		adConfig.supportDeeplink = true;
		// Image and view sizes are both 1080 wide by 1920 high, a portrait 9:16 shape.
		adConfig.imageHeight = 1920;
		adConfig.imageWidth = 1080;
		adConfig.viewWidth = 1080;
		adConfig.viewHeight = 1920;
		adConfig.rewardCount = 5;
		adConfig.rewardName = "金币";
		adConfig.userId = "test1234";
		adConfig.setRewardVideoActivity(GzAndroid.aca);
		log("init is end");
		adInitCompleteLogic();
	}

	/**
	 * No interstitial ad is requested; only the start and end lines are logged, and nothing
	 * reaches CallUnityInsertLoad.
	 */
	@Override
	public void loadInsert() {
		log("insert ad is load start");
		log("insert ad is load end");

	}

	@Override
	public void playInsert() {
		log("insert ad is show start");
	}

	@Override
	public void loadReward() {
		log("reward ad is load start");
		if (isHorizontal) {
			mAdRewardVideo.load(adConfig, mRewardVideoAdListener);
		} else {
			mAdRewardVideo.load(adConfig, mRewardVideoAdListener);
		}
		log("reward ad is load end");
	}

	@Override
	public void playReward() {
		log("reward ad is show start");
		// rewardAd holds the last loaded ad and is cleared once it is shown.
		if (rewardAd.getValue() != null) {
			// Every callback of this listener is empty, so the shown ad's events, including the
			// reward, report nothing back.
			rewardAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
				@Override
				public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {

				}

				@Override
				public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {

				}

				@Override
				public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {

				}

				@Override
				public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {

				}

				@Override
				public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {

				}

				@Override
				public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {

				}

				@Override
				public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {

				}
			});
			rewardAd.getValue().showAd(GzAndroid.aca);
			// postValue clears the holder later on the main thread rather than at once, so a
			// getValue made right after this can still return the ad just shown.
			rewardAd.postValue(null);
		}else{
			// nothing loaded yet, so start a load instead
			loadReward();
		}
		log("reward ad is show end");
	}


	private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {

		@Override
	public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
			// callUnityRewardLoadSuccess runs even when the loaded ad is null, and the holder then
			// stays unchanged; setValue, unlike postValue, must be called on the main thread.
			if (rewardVideoAd != null) {
				rewardAd.setValue(rewardVideoAd);
			}
			callUnityRewardLoadSuccess();
			log("reward test ad is loaded");
	}

		@Override
		public void onRewardVideoAdLoadError(MMAdError error) {
			log("reward video is error code is " + error);
		}
	};
	
	/**
	 * Prints with the prefix "====xiaomi:", for example "====xiaomi:init is end".
	 */
	private static void log(String str){
		System.out.println("====xiaomi:"+str);
	}
}
