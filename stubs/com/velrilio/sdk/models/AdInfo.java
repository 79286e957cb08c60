/* Stand-in for the WindMill ad SDK's ad info handed to the app's listeners (ad service), not the real SDK. */
package com.velrilio.sdk.models;

import com.velrilio.sdk.WindMillAdRequest;

public class AdInfo {
    private final String placementId;
    private String loadId;

    public AdInfo(ADStrategy strategy) {
        placementId = strategy == null ? null : strategy.getPlacement_id();
    }

    public void fillData(WindMillAdRequest request) {
        loadId = request.getLoadId();
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getLoadId() {
        return loadId;
    }
}
