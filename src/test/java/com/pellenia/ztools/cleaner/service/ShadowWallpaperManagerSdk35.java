package com.pellenia.ztools.cleaner.service;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow (devD's tests): Robolectric 4.18.1's own WallpaperManager shadow refers to a class of
 * SDK 36 and fails on SDK 35. This one keeps the active live wallpaper and answers a plain
 * 60x100 system wallpaper.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManagerSdk35 {
    private static WallpaperInfo info;
    /** The test's application the wallpaper was set in: each test starts without one. */
    private static Object owner;

    @Implementation
    protected boolean setWallpaperComponent(ComponentName component) throws Exception {
        owner = RuntimeEnvironment.getApplication();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        info = new WallpaperInfo(RuntimeEnvironment.getApplication(), pm.resolveService(
                new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(component), PackageManager.GET_META_DATA));
        return true;
    }

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return owner == RuntimeEnvironment.getApplication() ? info : null;
    }

    /** Set by a test: the system wallpaper is then a plain colour, a drawable of no size. */
    static boolean plainColour;

    @Implementation
    protected Drawable getDrawable() {
        if (plainColour) {
            return new ColorDrawable(Color.BLUE);
        }
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888));
    }
}
