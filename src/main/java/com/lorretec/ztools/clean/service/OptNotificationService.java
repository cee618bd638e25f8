/*
 * Counts the notifications shown by apps other than this one and other than system apps, and can
 * cancel every notification the listener may cancel. The count is redone on each posted or removed
 * notification and on each start command, and stored in the static num. onStartCommand registers
 * the service on the default EventBus and onDestroy unregisters it; a NOTIFICATION_CLEAR event
 * between them clears the notifications. Two static helpers open the system notification-access
 * screen and test whether this package is among the enabled listeners.
 */
package com.lorretec.ztools.clean.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.pellenia.ztools.common.ConstEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OptNotificationService extends NotificationListenerService {
    /**
     * Replaced as a whole by each count(); stays 0 until the first recount runs.
     */
    public static int num;//可以被一键清理的通知数量
    private boolean isListenerConnect;// 系统是否已经绑定通知的监听服务

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        count();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        count();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        isListenerConnect = true;
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        isListenerConnect = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand can run more than once on the same instance, and EventBus throws if an
        // already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        count();
        return super.onStartCommand(intent, flags, startId);
    }

    private void count() {
        //统计消息数量
        int count = 0;
        if (getActiveNotifications() != null) {
            for (StatusBarNotification sbn : getActiveNotifications()) {
                // Example: with one notification from this app, one from a system app and two from
                // a user app, num becomes 2.
                if (!getPackageName().equals(sbn.getPackageName())) {
                    if (!isSystemPackage(sbn.getPackageName())) count++;
                }
            }
        }

        num = count;
    }

    private boolean isSystemPackage(String pkgName) {
        boolean returnValue = false;
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(pkgName, 0);
            //判断是否为系统级别的应用
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                returnValue = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * 到系统设置界面打开监听许可
     *
     * @param context 上下文
     */
    public static boolean launcherAccessNotification(Context context) {
        boolean isSuccess = false;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If the standard settings action cannot be started, the same intent is retried with
            // an explicit settings component and fragment extra; the result is true when either
            // start succeeds.
            intent.setAction(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            context.startActivity(intent);
            isSuccess = true;
        } catch (Exception e) {
            try {
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(intent);
                isSuccess = true;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * 检查是否授权
     */
    public static boolean hasNotificationPermission(Context context) {
        String pkgName = context.getPackageName();
        String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (flat != null) {
            // A substring test on the stored list of enabled listener components; a null setting
            // means none are enabled.
            return flat.contains(pkgName);
        }
        return false;
    }

    /**
     * Delivered off the main thread; other event values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void cancelAll(ConstEvent event) {
        if (event == ConstEvent.NOTIFICATION_CLEAR) {
            cancelAllNotifications();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
