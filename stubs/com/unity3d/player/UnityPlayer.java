/* Stand-in for the Unity engine's UnityPlayer message call, not the real engine: each message is kept and printed. */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** Every message sent, as "object.method(message)". */
    public static final List<String> MESSAGES = new ArrayList<String>();

    public static void UnitySendMessage(String obj, String method, String msg) {
        String line = obj + "." + method + "(" + msg + ")";
        MESSAGES.add(line);
        System.out.println("UnitySendMessage " + line);
    }
}
