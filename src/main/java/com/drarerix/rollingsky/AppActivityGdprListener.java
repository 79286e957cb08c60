/*
 * Once the GDPR controller reports agreement, requests phone-state permission if it is still
 * missing, using request code 101 as AppActivity.onCreate does. The isSuccess flag is not read.
 */
package com.drarerix.rollingsky;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cmplay.policy.gdpr.GDPRController;

class AppActivityGdprListener implements GDPRController.IAgreeListener {

    /**
     * Holds the activity strongly for as long as the controller keeps this listener.
     */
    final AppActivity activity;

    AppActivityGdprListener(AppActivity act) {
        activity = act;
    }

    @Override
    public void onGDPRAgreed(boolean isSuccess) {
        if (ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity,
                    new String[]{android.Manifest.permission.READ_PHONE_STATE}, 101);
        }
    }
}
