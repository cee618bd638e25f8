/*
 * The constructor is package-private, so only the cached package builds entries, and cacheDir
 * stays package-private so cleanerCached can empty that folder. name, cacheSize and isCheck are
 * public and mutable, so list code may change them directly.
 */
package com.pellenia.ztools.utils.cached;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * The external cache folder of one app, with its total size. Entries start checked.
 */
public class CacheInfo {
    public String name;
    public long cacheSize;
    public boolean isCheck = true;
    private final Drawable icon;
    final File cacheDir;

    CacheInfo(String name, Drawable icon, long cacheSize, File cacheDir) {
        this.name = name;
        this.icon = icon;
        this.cacheSize = cacheSize;
        this.cacheDir = cacheDir;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
