/*
 * Static helpers that ask Android's PackageManager either about an installed package by name or
 * about an APK archive file on disk. The archive helpers parse package info from the file path.
 * The icon and info helpers also point the application info's source directories at that path
 * before loading the icon or label. Caught failures are printed and turned into a default return
 * value rather than rethrown.
 */
package com.pellenia.ztools.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.pellenia.ztools.bean.ApkInfo;

/**
 * apk 工具类
 */
public class ApkUtil {

    /**
     * 检验当前是否安装的同名应用
     *
     * @param context
     * @param packageName 包名
     * @return TRUE 标识当前已安装过该应用，否则未安装
     */
    public static boolean hasInstall(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Starts true and is cleared only by the not-found catch; any other exception from the
        // lookup reaches the caller.
        boolean exists = true;
        try {
            // Only whether the lookup succeeds matters: the returned info is discarded, and
            // NameNotFoundException means the package is not installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            exists = false;
        }

        return exists;
    }

    /**
     * 通过apk地址得到包名
     *
     * @param context
     * @param filePath 安装包的路径
     * @return 安装包的packageName
     */
    public static String getApkPackageName(Context context, String filePath) {
        // Any exception, including the one thrown when parsing fails and the package info is null,
        // is caught below, so callers get the fallback literal instead.
        try {
            PackageManager pm = context.getPackageManager();
            // Flags of 0 are enough because only the package name is read, while the other archive
            // helpers request activities.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, 0);
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            return appInfo.packageName;//得到安装包的packageName
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 通过APK文件获取应用图标
     *
     * @param context
     * @param filePath 安装包的路径
     * @return 安装包的图标，获取失败时为 null
     */
    public static Drawable getApkIcon(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        Drawable drawable = null;
        // A null result means the archive could not be parsed, and the method then returns null.
        if (packageInfo != null) {

            ApplicationInfo appInfo = packageInfo.applicationInfo;
            /**should must*/
            appInfo.sourceDir = filePath;
            appInfo.publicSourceDir = filePath;
            try {
                drawable = appInfo.loadIcon(pm);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }

    /**
     * 获取待安装应用信息
     *
     * @param context
     * @param filePath
     * @return
     */
    public static ApkInfo getApkInfo(Context context, String filePath) {
        PackageManager pm;
        // Created before the try so it is returned even when parsing fails; fields set before a
        // failure keep their values and later ones stay unset.
        ApkInfo apkInfo = new ApkInfo();
        PackageInfo packageInfo;
        ApplicationInfo appInfo;
        String appName;
        Drawable icon;
        String packageName;
        try {
            pm = context.getPackageManager();
            packageInfo = pm.getPackageArchiveInfo(filePath,
                    PackageManager.GET_ACTIVITIES);

            // If the archive cannot be parsed, the package info is null and this line throws
            // inside the try, so the caller gets an ApkInfo with no fields set.
            appInfo = packageInfo.applicationInfo;
            /** must */
            appInfo.sourceDir = filePath;
            appInfo.publicSourceDir = filePath;
            icon = appInfo.loadIcon(pm);
            apkInfo.setIcon(icon);
            packageName = appInfo.packageName;
            apkInfo.setPackageName(packageName);
            // loadLabel falls back to the package name when the archive declares no label.
            appName = appInfo.loadLabel(pm).toString();
            apkInfo.setAppName(appName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apkInfo;
    }


}
