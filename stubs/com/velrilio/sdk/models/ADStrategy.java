/* Stand-in for the WindMill ad SDK's placement strategy (ad service), not the real SDK: what the SDK's server config gives an adapter. */
package com.velrilio.sdk.models;

import java.util.Map;

public class ADStrategy {
    private final String appId;
    private final String appKey;
    private final String placementId;
    private final Map<String, Object> options;
    private Map<String, String> option;
    private int hb;
    private int bidType;
    private int bidFloor;
    private int ecpm;
    private HBResponse hbResponse;

    public ADStrategy(String appId, String appKey, String placementId, Map<String, Object> options) {
        this.appId = appId;
        this.appKey = appKey;
        this.placementId = placementId;
        this.options = options;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPlacement_id() {
        return placementId;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    /** Options for showing the ad. */
    public Map<String, String> getOption() {
        return option;
    }

    public void setOption(Map<String, String> option) {
        this.option = option;
    }

    /** 1 when the placement takes part in header bidding. */
    public int getHb() {
        return hb;
    }

    public void setHb(int hb) {
        this.hb = hb;
    }

    /** 0: server bidding, 1: client bidding. */
    public int getBid_type() {
        return bidType;
    }

    public void setBid_type(int bidType) {
        this.bidType = bidType;
    }

    public int getBid_floor() {
        return bidFloor;
    }

    public void setBid_floor(int bidFloor) {
        this.bidFloor = bidFloor;
    }

    public int getEcpm() {
        return ecpm;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public HBResponse getHbResponse() {
        return hbResponse;
    }

    public void setHbResponse(HBResponse hbResponse) {
        this.hbResponse = hbResponse;
    }

    public static class HBResponse {
        private final String response_str;
        private final String ecpm;
        private final String response_id;
        private final String currency;

        public HBResponse(String response_str, String ecpm, String response_id, String currency) {
            this.response_str = response_str;
            this.ecpm = ecpm;
            this.response_id = response_id;
            this.currency = currency;
        }

        public String getResponse_str() {
            return response_str;
        }

        public String getResponse_id() {
            return response_id;
        }
    }
}
