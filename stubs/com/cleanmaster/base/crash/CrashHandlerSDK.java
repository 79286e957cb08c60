/* Stand-in for the maker's crash-report SDK, not the real SDK: logs an uncaught crash with the app's product id,
   channel, data version and process name, then hands it on to the handler that was there before. */
package com.cleanmaster.base.crash;

import android.content.Context;
import android.util.Log;

public enum CrashHandlerSDK implements Thread.UncaughtExceptionHandler {
    INSTANCE;

    private Thread.UncaughtExceptionHandler mPrevious;
    private String mProductId = "";
    private String mChannelId = "";
    private int mDataVersion;
    private String mProcName = "";

    public void init(Context context, String productId) {
        mProductId = productId;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mPrevious = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void setChannelIdString(String channelId) {
        mChannelId = channelId;
    }

    public void setDataVersionInt(int version) {
        mDataVersion = version;
    }

    public void setProcName(String procName) {
        mProcName = procName;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("CrashHandlerSDK", "crash product=" + mProductId + " channel=" + mChannelId
                + " dataVersion=" + mDataVersion + " proc=" + mProcName + " thread=" + thread.getName(), e);
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, e);
        }
    }
}
