/*
 * Records the current process name in init and answers whether this is the ":service" process;
 * until init runs, every process counts as the UI process.
 */
package com.drarerix.rollingsky.system;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.drarerix.rollingsky.BaseApplication;

public class RuntimeCheck {
    private static final String SERVICE_PROCESS_SUFFIX = ":service";
    private static String sProcessName = "";

    public static void init(Context context) {
        // Application.getProcessName exists from Android 9; older versions use BaseApplication's
        // lookup.
        sProcessName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? Application.getProcessName() : BaseApplication.getProcessName(context);
    }

    public static boolean IsServiceProcess() {
        return sProcessName != null && sProcessName.endsWith(SERVICE_PROCESS_SUFFIX);
    }

    public static boolean IsUIProcess() {
        return !IsServiceProcess();
    }
}
