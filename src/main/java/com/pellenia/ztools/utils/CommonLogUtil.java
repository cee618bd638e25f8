package com.pellenia.ztools.utils;

import android.util.Log;

import com.pellenia.ztools.common.Const;

/**
 * Log wrapper: debug and info lines only in a debug build, errors always.
 */
public class CommonLogUtil {

    public static void d(String tag, String msg) {
        if (Const.DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (Const.DEBUG) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
