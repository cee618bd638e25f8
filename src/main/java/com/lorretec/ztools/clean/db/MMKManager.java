/*
 * Lazily created singleton, guarded by a null check inside a lock, that hands out the MMKV store
 * used by the app.
 */
package com.lorretec.ztools.clean.db;

import com.tencent.mmkv.MMKV;

public class MMKManager {

    private static MMKManager mInstance = null;
    private static Object mLock = new Object();

    public static MMKManager getInstance() {
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null)
                    mInstance = new MMKManager();
            }
        }
        return mInstance;
    }

    public MMKV getMMKDB() {
        // Looks up the store on each call by the fixed ID InterProcessKV in MULTI_PROCESS_MODE, so
        // separate processes using this ID share one key-value store.
        return MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE);
    }
}
