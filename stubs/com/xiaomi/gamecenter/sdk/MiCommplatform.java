/* Stand-in for the Xiaomi game center SDK's MiCommplatform (store sign-in and billing), not the real SDK:
   sign-in answers 0 with one local account; billing answers unpaid (-18003) unless a test set the next answer;
   exit answers 10001. Every answer is posted on the main looper. */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    public static final int LOGIN_SUCCESS = 0;
    public static final int PAY_FAILURE = -18003;
    public static final int EXIT_CONFIRMED = 10001;
    private static final MiCommplatform sInstance = new MiCommplatform();
    private static int sNextPayResult = PAY_FAILURE;
    private MiAccountInfo mAccount;

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    /** No unfinished payments are kept here, so there is nothing to check. */
    public static void setNeedCheckPayment(boolean needCheck) {
    }

    /** The answer of the next payment only (e.g. 0 paid, -18004 cancelled). */
    public static void setPayResultForTest(int code) {
        sNextPayResult = code;
    }

    /** The user accepted the store's terms; the stand-in has nothing to unlock. */
    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        if (mAccount == null) {
            mAccount = new MiAccountInfo(String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000L)),
                    UUID.randomUUID().toString());
        }
        final MiAccountInfo account = mAccount;
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(LOGIN_SUCCESS, account);
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        final int code = sNextPayResult;
        sNextPayResult = PAY_FAILURE;
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(EXIT_CONFIRMED);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
