/*
 * Chooses one pay agent for the build and forwards each activity lifecycle event to it. init must
 * run first: it takes the third-party agent, falls back to the SMS agent when that is null, then
 * calls the generateProductInfo hook. Before init, or when both getters return null, every
 * forwarding method does nothing.
 */
package com.drarerix.rollingsky.pay;

import android.app.Activity;
import android.content.Intent;

/** Picks the build's pay agent (third-party pay, else SMS pay) and hands it the activity's lifecycle. */
public abstract class AbsPayAgentHolder {
    /**
     * Set only by init; null turns every forward into a no-op.
     */
    private PayAgent mPayAgent;

    public abstract PayAgent getThirdPartyPay();

    public abstract PayAgent getSMSPay();

    /** Hook for builds that prepare product data up front; the agent loads it in onCreate. */
    public void generateProductInfo() {
    }

    public void init() {
        mPayAgent = getThirdPartyPay();
        if (mPayAgent == null) {
            mPayAgent = getSMSPay();
        }
        // Runs after the agent is picked, so an override can already reach it through getPayAgent.
        generateProductInfo();
    }

    public PayAgent getPayAgent() {
        return mPayAgent;
    }

    public void onCreate(Activity act) {
        if (mPayAgent != null) {
            mPayAgent.onCreate(act);
        }
    }

    public void onRestart(Activity act) {
        if (mPayAgent != null) {
            mPayAgent.onRestart(act);
        }
    }

    public void onStart(Activity act) {
        if (mPayAgent != null) {
            mPayAgent.onStart(act);
        }
    }

    public void onResume(Activity act) {
        if (mPayAgent != null) {
            mPayAgent.onResume(act);
        }
    }

    public void onPause(Activity act) {
        if (mPayAgent != null) {
            mPayAgent.onPause(act);
        }
    }

    public void onStop(Activity act) {
        if (mPayAgent != null) {
            mPayAgent.onStop(act);
        }
    }

    public void onDestroy(Activity act) {
        if (mPayAgent != null) {
            mPayAgent.onDestroy(act);
        }
    }

    public void onNewIntent(Intent intent) {
        if (mPayAgent != null) {
            mPayAgent.onNewIntent(intent);
        }
    }

    /**
     * Lets the agent read the results of screens it launched; the base PayAgent ignores them.
     */
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        if (mPayAgent != null) {
            mPayAgent.onActivityResult(act, requestCode, resultCode, data);
        }
    }
}
