/* Stand-in of the MiMo ad SDK (ad service), not the real SDK. */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public boolean isValid;

    MMAdReward(boolean isValid) {
        this.isValid = isValid;
    }
}
