package com.brinotix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** The tip shown when the store sign-in fails for lack of network: retry signs in again. */
public class GzFixLogin {
    public static void TipsShowNoNet(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("网络异常")
                .setMessage("登录失败，请检查网络连接后重试")
                .setCancelable(false)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GzPay.initPay();
                    }
                })
                .show();
    }
}
