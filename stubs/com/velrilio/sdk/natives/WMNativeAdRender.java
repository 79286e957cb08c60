/* Stand-in for the WindMill ad SDK's native ad renderer contract (ad service), not the real SDK: the app builds and fills the ad's view. */
package com.velrilio.sdk.natives;

import android.content.Context;
import android.view.View;

public interface WMNativeAdRender {
    View createView(Context context, int adPatternType);

    void renderAdView(View view, WMNativeAdData adData);
}
