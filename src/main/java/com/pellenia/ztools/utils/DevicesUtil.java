/*
 * Compares the maker name case-insensitively with Build.MANUFACTURER or Build.BRAND, and a match
 * on either is enough.
 */
package com.pellenia.ztools.utils;

import android.os.Build;

/**
 * Device maker checks.
 */
public class DevicesUtil {

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    private static boolean is(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }
}
