/*
 * Reads and writes strings in a private SharedPreferences file named by the caller; setString uses
 * apply, so it returns before the disk write finishes.
 */
package com.drarerix.rollingsky.sharepreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class ServicePreferencesHelper {
    private final SharedPreferences mPreferences;

    public ServicePreferencesHelper(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
