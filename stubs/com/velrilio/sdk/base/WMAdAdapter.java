/* Stand-in for the WindMill ad SDK's adapter base (ad service), not the real SDK: the contract the SDK loads network adapters by. */
package com.velrilio.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

public abstract class WMAdAdapter {

    public abstract void initWithAdConnector(WMAdBaseConnector connector);

    public abstract void initializeSdk(Context context, ADStrategy strategy);

    public abstract void loadAd(Activity activity, ViewGroup viewGroup, WindMillAdRequest request, ADStrategy strategy, boolean flag);

    public abstract boolean isReady(ADStrategy strategy);

    public abstract void presentVideoAd(Activity activity, ViewGroup viewGroup, ADStrategy strategy);

    public abstract void destroy();

    public abstract boolean isInit();

    public abstract int getAdapterVersion();

    public abstract long getAdapterReadyTime();

    public abstract String getChannelSdkVersion();

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    /** Networks without client bidding send no bidding parameters. */
    public Map<String, String> loadBidding(Activity activity, WindMillAdRequest request, ADStrategy strategy) {
        return null;
    }

    public void notifyBiddingResult(boolean isWin, ADStrategy strategy, int price) {
    }

    public List<WMNativeAdData> getNativeAdDataList() {
        return null;
    }
}
