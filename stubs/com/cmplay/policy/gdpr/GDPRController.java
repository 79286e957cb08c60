/*
 * Stand-in for the maker's GDPR consent SDK, not the real SDK: keeps the web-view setting and the app's agree
 * listener; the consent dialog (the SDK's own UI) is not rebuilt, agreeForTest plays the user's answer to it.
 */
package com.cmplay.policy.gdpr;

public class GDPRController {
    private static boolean sOpenUrlInWebview;
    private static IAgreeListener sAgreeListener;

    public interface IAgreeListener {
        void onGDPRAgreed(boolean isSuccess);
    }

    public static void setOpenUrlInWebview(boolean inWebview) {
        sOpenUrlInWebview = inWebview;
    }

    public static void setAgreeListener(IAgreeListener listener) {
        sAgreeListener = listener;
    }

    /** The user's answer in the consent dialog: tells the kept listener. */
    public static void agreeForTest(boolean agreed) {
        if (sAgreeListener != null) {
            sAgreeListener.onGDPRAgreed(agreed);
        }
    }
}
