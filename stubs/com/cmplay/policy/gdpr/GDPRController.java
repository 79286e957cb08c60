/* Stand-in for the maker's GDPR consent SDK, not the real SDK: keeps the web-view setting; the app's listener hears the user's agreement. */
package com.cmplay.policy.gdpr;

public class GDPRController {
    private static boolean sOpenUrlInWebview;

    public interface IAgreeListener {
        void onGDPRAgreed(boolean isSuccess);
    }

    public static void setOpenUrlInWebview(boolean inWebview) {
        sOpenUrlInWebview = inWebview;
    }
}
