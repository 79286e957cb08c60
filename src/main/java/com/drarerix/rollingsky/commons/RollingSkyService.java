/*
 * Service that only stays alive: it refuses binding, and START_STICKY asks the system to restart
 * it after its process is killed.
 */
package com.drarerix.rollingsky.commons;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// 常驻服务，运行在 :service 进程
public class RollingSkyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
