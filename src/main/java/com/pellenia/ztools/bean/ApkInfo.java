package com.pellenia.ztools.bean;

import android.graphics.drawable.Drawable;

/**
 * Label, package name and icon read from an APK file.
 */
public class ApkInfo {
    private Drawable icon;
    private String packageName;
    private String appName;

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
