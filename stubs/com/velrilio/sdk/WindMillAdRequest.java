/* Stand-in for the WindMill ad SDK's ad request (ad service), not the real SDK. */
package com.velrilio.sdk;

import java.util.Map;
import java.util.UUID;

public class WindMillAdRequest {
    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;
    private final String loadId = UUID.randomUUID().toString();
    private int adCount = 1;

    public WindMillAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public String getLoadId() {
        return loadId;
    }
}
