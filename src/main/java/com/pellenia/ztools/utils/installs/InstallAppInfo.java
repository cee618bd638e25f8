/*
 * Holds one installed app as InstalledAppManager reads it: label, package name, icon and whether
 * it is a system app, plus a check flag that a screen listing apps can flip.
 */
package com.pellenia.ztools.utils.installs;

import android.graphics.drawable.Drawable;

/**
 * One installed app. Every app starts checked; the app manager unchecks them itself.
 */
public class InstallAppInfo {
    private final String name;
    private final String packageName;
    private final Drawable icon;
    /**
     * True when the app's ApplicationInfo flags include FLAG_SYSTEM.
     */
    private final boolean system;
    /**
     * The only mutable field, so it is the only state a list screen can change on an instance.
     */
    private boolean check = true;

    /**
     * Package-private, so instances come from code in this package such as InstalledAppManager.
     */
    InstallAppInfo(String name, String packageName, Drawable icon, boolean system) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.system = system;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSystem() {
        return system;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
