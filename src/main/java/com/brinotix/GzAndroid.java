package com.brinotix;

import android.app.Activity;
import android.content.Context;

/** The game's Android context and activity, for the Gz pay and ad code. */
public class GzAndroid {
    public static Context c;
    public static Activity aca;

    public static void setContext(Context context, Activity activity) {
        c = context;
        aca = activity;
    }

    public static void Log(String msg) {
        android.util.Log.d("GzAndroid", msg);
    }
}
