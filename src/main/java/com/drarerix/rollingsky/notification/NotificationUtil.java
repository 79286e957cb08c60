/*
 * Decides whether to show a one-off status-bar notification described by the cloud config, then
 * shows it. checkAndShowNotification reads the cached config from shared preferences and takes its
 * "notification" object. It then checks the start/end time window and then the list of ids already
 * shown, and only then calls showNotification. showNotification posts a notification that opens
 * AppActivity with the action, data and id as extras. It then calls saveShowNotifyId, which
 * appends the id to the comma-separated preference list that checkIsShow reads. That shared list
 * is why each id is shown once per install.
 */
package com.drarerix.rollingsky.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.drarerix.rollingsky.R;
import com.drarerix.rollingsky.cloud.CloudConfigUpdater;
import com.drarerix.rollingsky.update.utils.Utils;
import com.drarerix.rollingsky.utils.SharePreferenceHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class NotificationUtil {

    // 保存显示通知的版本号
    private static final String KEY_NOTIFICATION_SHOW_VERSION = "key_notification_show_version";
    // 通知ID
    private static final String NOTIFI_JSON_KEY_NOTIFY_ID = "notify_id";
    // 开始时间
    private static final String NOTIFI_JSON_KEY_STARTTIME = "start_time";
    // 结束时间
    private static final String NOTIFI_JSON_KEY_ENDTIME = "end_time";
    // 弹框标题
    private static final String NOTIFI_JSON_KEY_TITLE = "title";
    // 弹框描述
    private static final String NOTIFI_JSON_KEY_DES = "des";
    // 打开到的页面
    private static final String NOTIFI_JSON_KEY_NOTIFY_ACTION = "notify_action";
    // 页面的私有数据
    private static final String NOTIFI_JSON_KEY_NOTIFY_DATA = "notify_data";
    
    /** 推送提示消息点击后打开到的页面的动作码，游戏活动开始 */
    public static final int NOTIFY_ACTION_OPEN = 1;
    
    /**
     * The bundle keys reuse the JSON key strings, so the launched activity reads the same names
     * that the config uses.
     */
    private static final String BUNDLE_KEY_NOTIFY_ACTION = "notify_action";
    private static final String BUNDLE_KEY_NOTIFY_DATA = "notify_data";
    // 是否是通知栏启动
    private static final String BUNDLE_KEY_NOTIFICATION = "notification";
    // 通知栏的版本号
    private static final String BUNDLE_KEY_NOTIFICATION_VERSION = "notification_version";

    /**
     * The activity opened on tap, resolved inside this app's own package.
     */
    private static final String INVOKE_CLASS_NAME = "com.drarerix.rollingsky.AppActivity";
    
    /**
     * The pre-increment runs once at class load: the base becomes 5001 and
     * NOTIFICATION_ID_REMIND_MESSAGE is 5001, so every notification from this class shares that id
     * and replaces the previous one.
     */
    private static int NOTIFICATION_ID_BASE = 5000;
    private static final int NOTIFICATION_ID_REMIND_MESSAGE = ++NOTIFICATION_ID_BASE;

    public static void checkAndShowNotification(Context context) {
        JSONObject notifyJson;
        try {
            // An empty stored config gives a null object and a quiet return below; malformed JSON
            // is caught and also returns without showing anything.
            String config = SharePreferenceHelper.getString(CloudConfigUpdater.KEY_CLOUD_CONFIG, "");
            notifyJson = TextUtils.isEmpty(config) ? null : new JSONObject(config).optJSONObject("notification");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (notifyJson == null || !checkNotifyTime(notifyJson)) {
            return;
        }
        // optString returns an empty string when notify_id is missing, and that empty value is
        // passed on as the version.
        String notifyId = notifyJson.optString(NOTIFI_JSON_KEY_NOTIFY_ID);
        if (checkIsShow(notifyId)) {
            return;
        }
        // optInt gives 0 for a missing notify_action, and showNotification then leaves the action
        // extra out.
        showNotification(context, notifyJson.optInt(NOTIFI_JSON_KEY_NOTIFY_ACTION), notifyJson.optString(NOTIFI_JSON_KEY_NOTIFY_DATA),
                notifyJson.optString(NOTIFI_JSON_KEY_TITLE), notifyJson.optString(NOTIFI_JSON_KEY_DES), notifyId);
    }

    /**
     * 推送的版本号是否已显示
     * @param currentId
     * @return
     */
    private static boolean checkIsShow(String currentId) {
        // The stored list looks like "a,b," with a trailing comma from saveShowNotifyId.
        String hasShowIds = SharePreferenceHelper.getString(KEY_NOTIFICATION_SHOW_VERSION, "");
        Log.d("notify_util", "hasShowIds: " + hasShowIds + "  currentId: " + currentId);
        if (TextUtils.isEmpty(hasShowIds)) {
            return false;
        }

        try {
            // split drops trailing empty strings, so "a,b," yields only "a" and "b". The final
            // comma adds no entry to match against.
            String[] showId = hasShowIds.split(",");
            for (String id : showId) {
                if (TextUtils.equals(id, currentId)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * 检查当前是否在有效的推送时间中
     * @param jpushNotifyJson
     * @return
     */
    private static boolean checkNotifyTime(JSONObject jpushNotifyJson) {

        long startTime = 0;
        long endTime = 0;

        // The pattern has no zone, so config times are read in the device's default time zone.
        DateFormat sf = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss");
        
        // A missing, null or unparsable bound leaves 0, which the checks below treat as no limit
        // on that side.
        if (jpushNotifyJson.has(NOTIFI_JSON_KEY_STARTTIME) && !jpushNotifyJson.isNull(NOTIFI_JSON_KEY_STARTTIME)) {
            try {
                startTime = sf.parse(jpushNotifyJson.getString(NOTIFI_JSON_KEY_STARTTIME)).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        if (jpushNotifyJson.has(NOTIFI_JSON_KEY_ENDTIME) && !jpushNotifyJson.isNull(NOTIFI_JSON_KEY_ENDTIME)) {
            try {
                endTime = sf.parse(jpushNotifyJson.getString(NOTIFI_JSON_KEY_ENDTIME)).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        long currentTime = calendar.getTimeInMillis();
        // Both bounds are inclusive: a current time equal to the start or end still counts as
        // inside the window.
        if (startTime > 0 && currentTime < startTime) {
            return false;
        }

        if (endTime > 0 && currentTime > endTime) {
            return false;
        }

        return true;
    }
    
    /**
     * 显示通知栏
     * @param context
     * @param action
     * @param data
     * @param title 标题
     * @param msg 通知文本
     * @param strVersion  版本号
     */
    private static void showNotification(Context context, int action, String data, String title,String msg, String strVersion) {
    	Intent intent = new Intent();
    	intent.setComponent ( new ComponentName( Utils.getPackageName(context), INVOKE_CLASS_NAME) ) ;
    	// Action 0 is the optInt default for a missing key, so no action extra is sent for it.
    	if (action != 0) {
    		intent.putExtra(BUNDLE_KEY_NOTIFY_ACTION, action) ;
    	}
    	if (!TextUtils.isEmpty(data)) {
    		intent.putExtra(BUNDLE_KEY_NOTIFY_DATA, data) ;
    	}
    	
    	intent.putExtra(BUNDLE_KEY_NOTIFICATION, true) ;
    	// An empty id is stored as an empty string, both in the extra and in the shown-id list.
    	if (TextUtils.isEmpty(strVersion)) {
    		strVersion = "";
    	}
    	intent.putExtra(BUNDLE_KEY_NOTIFICATION_VERSION, strVersion) ;
    	
        // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so a
        // tap always delivers this call's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (TextUtils.isEmpty(title)) {
        	title = "";
        }
        
        if (TextUtils.isEmpty(msg)) {
        	msg = "";
        }
        
        Notification notification = new NotificationCompat.Builder(context)
        	.setSmallIcon(R.drawable.app_icon)
        	.setContentTitle(title)
        	.setContentText(msg)
        	
            .build();

        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = contentIntent;

        NotificationManager notificationMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationMgr.notify(NOTIFICATION_ID_REMIND_MESSAGE, notification);

        // The id is recorded only after notify returns, so an exception while building or posting
        // leaves it unrecorded.
        saveShowNotifyId(strVersion);
    }
    
    private static void saveShowNotifyId(String strVersion) {
        // Rebuilds the list by re-joining each stored id with a trailing comma and then appending
        // the new one. For example, stored "a," plus "b" becomes "a,b,". The list is never
        // trimmed.
        String hasShowIds = SharePreferenceHelper.getString(KEY_NOTIFICATION_SHOW_VERSION, "");
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(hasShowIds)) {
            try {
                String[] showId = hasShowIds.split(",");
                for (String id : showId) {
                    sb.append(id).append(",");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        sb.append(strVersion).append(",");
        String showIds = sb.toString();
        Log.d("notify_util", "saveShowNotifyId: " + showIds);
        SharePreferenceHelper.setString(KEY_NOTIFICATION_SHOW_VERSION, showIds);
    }
    
    /**
     * 清除指定ID的通知栏
     * @param context
     * @param notificationId
     */
    public static void cancelNotification(Context context, int notificationId) {
    	// Removes this app's notification with the given id; NOTIFICATION_ID_REMIND_MESSAGE is the
    	// id that showNotification posts under.
    	NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	notificationManager.cancel(notificationId); 
    }
}
