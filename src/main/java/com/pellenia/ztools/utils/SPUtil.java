package com.pellenia.ztools.utils;

import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static key-value store on MMKV (initialised in the application's onCreate). The two-argument
 * methods use the default store; the file-named ones a store of that name.
 */
public class SPUtil {

    public static boolean getBoolean(String key, boolean def) {
        return MMKV.defaultMMKV().decodeBool(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static long getLong(String key, long def) {
        return MMKV.defaultMMKV().decodeLong(key, def);
    }

    public static void putLong(String key, long value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static String getString(String spName, String key, String def) {
        return MMKV.mmkvWithID(spName).decodeString(key, def);
    }

    public static void putString(String spName, String key, String value) {
        MMKV.mmkvWithID(spName).encode(key, value);
    }

    /**
     * The key for today: a flag stored under it reads as unset again the next calendar day.
     */
    public static String generateDailyKey(String key) {
        return key + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
