package com.drarerix.rollingsky.ad;

import android.app.Activity;

/**
 * The activity lifecycle that AppActivity hands to each ad it holds.
 */
public interface IAds {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPaused(Activity activity);

    void onStop(Activity activity);

    void onBackPressed();

    void onDestroy(Activity activity);
}
