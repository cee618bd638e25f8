package com.pellenia.ztools.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.pellenia.ztools.common.Const;
import com.pellenia.ztools.utils.installs.InstallAppInfo;
import com.pellenia.ztools.utils.installs.InstalledAppManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CommonUtil {

    /**
     * Keeps Android P from showing its "detected problems with API compatibility" dialog, by
     * marking the warning as already shown on the current ActivityThread.
     */
    public static void closeAndroidPDialog() {
        try {
            Class<?> thread = Class.forName("android.app.ActivityThread");
            Method current = thread.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Field shown = thread.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(current.invoke(null), true);
        } catch (Throwable e) {
            CommonLogUtil.d("CommonUtil", "closeAndroidPDialog: " + e);
        }
    }

    /**
     * Adds to the running total of bytes that deep clean has removed.
     */
    public static void addDeepCleanSize(long size) {
        SPUtil.putLong(Const.SP_KEY.DEEP_CLEAN_SIZE, getDeepCleanSize() + size);
    }

    public static long getDeepCleanSize() {
        return SPUtil.getLong(Const.SP_KEY.DEEP_CLEAN_SIZE, 0);
    }

    /**
     * The number of installed apps that are not system apps.
     */
    public static int getUserAppCount(Context context) {
        int count = 0;
        for (InstallAppInfo info : InstalledAppManager.getInstance().getInstalledPackagesExcludeSelf(context)) {
            if (!info.isSystem()) count++;
        }
        return count;
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) return true;
        }
        return false;
    }
}
