/*
 * Sets a Xiaomi game-center SDK option at application start, but only in the main process, found
 * by comparing the package name with the current process name. getProcessName tries three sources
 * in order: the first line of /proc/self/cmdline, the running-process list matched by PID, then
 * the application's declared process name.
 */
package com.drarerix.rollingsky;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("====xiaomi:mimo sdk init");
        // A process whose name carries a suffix after the package name doesn't match, so the
        // option is set only in the main process.
        if (getPackageName().equals(getProcessName(this))) {
            MiCommplatform.setNeedCheckPayment(false);
        }
    }
    public static String getProcessName(Context cxt) {
        // cmdline holds the process name followed by NUL bytes. readLine reads past them to the
        // end of the file, and trim removes them because NUL is below the space character.
        File file = new File("/proc/self/cmdline");
        if (file.exists() && !file.isDirectory()) {
            BufferedReader mBufferedReader = null;
            try {
                mBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String procName = mBufferedReader.readLine();
                if (!TextUtils.isEmpty(procName)) {
                    return procName.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mBufferedReader != null) {
                    try {
                        mBufferedReader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // An empty or unreadable cmdline lands here, and this PID is then matched in the
        // running-process list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager manager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = manager.getRunningAppProcesses();
                if (runningAppProcessInfoList != null) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
                        if (processInfo.pid == android.os.Process.myPid()) {
                            return processInfo.processName.trim();
                        }
                    }
                }
            }
        }

        // The manifest's process name is the main process name, even when this is called from
        // another process.
        return cxt.getApplicationInfo().processName;
    }
}
