/*
 * A process-wide singleton between the game engine and the app: it reports the channel through Env
 * with the application's context, holds an update flag, and sends the exit message to Unity's
 * NativeBridge object.
 */
package com.drarerix.rollingsky.util;

import com.drarerix.rollingsky.GameApp;
import com.unity3d.player.UnityPlayer;

public class NativeUtil {
    private static final NativeUtil sInstance = new NativeUtil();
    /**
     * Nothing here clears the flag, so once raised it stays set for the rest of the process.
     */
    private boolean mNotifyUpdate = false;

    public static NativeUtil getInstance() {
        return sInstance;
    }

    public String getChannel() {
        return Env.getChannelId(GameApp.mContext);
    }

    // 从更新通知打开
    public void setNotifyUpdateFlag() {
        mNotifyUpdate = true;
    }

    public boolean isNotifyUpdate() {
        return mNotifyUpdate;
    }

    // 通知游戏：用户已退出
    public static void sendGameExit() {
        UnityPlayer.UnitySendMessage("NativeBridge", "OnGameExit", "");
    }
}
