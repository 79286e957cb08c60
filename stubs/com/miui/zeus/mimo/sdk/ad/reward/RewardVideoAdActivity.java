/* Stand-in of the MiMo ad SDK (ad service), not the real SDK. */
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;

public class RewardVideoAdActivity extends Activity {
}
