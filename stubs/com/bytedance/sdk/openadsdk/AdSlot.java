/* Stand-in for the Pangle SDK's ad slot (ad service), not the real SDK: only the builder the project calls. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    public static class Builder {

        private String codeId;
        private int adCount;
        private float expressWidth;
        private float expressHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            expressWidth = width;
            expressHeight = height;
            return this;
        }
    }
}
