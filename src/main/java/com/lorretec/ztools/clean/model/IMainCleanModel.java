package com.lorretec.ztools.clean.model;

import android.content.Context;

import com.pellenia.ztools.utils.cached.CacheInfo;

import java.util.List;

public interface IMainCleanModel<T> {

    /**
     * Data comes back through Callback. A failure carries a main message and a sub-message.
     */
    void loadCleanEntryData(Context context, final Callback<T> callback);

    void loadToolsData(Context context, final Callback<T> callback);

    /**
     * 扫描缓存
     * @param context   上下文
     * @param callback  扫描回调
     */
    void scanCache(Context context, final ScanCacheListener callback);

    interface Callback<T> {
        void loadSuccess(List<T> datas);
        void loadFailure(String msg, String subMsg);
    }

    /**
     * onPackageScan receives the scanned app's name, while onCacheScan gets that app's raw cache
     * size and its name. finish delivers the collected entries.
     */
    interface ScanCacheListener {
        void onPackageScan(String appName);
        void onCacheScan(long cacheSize, String appName);
        void finish(List<CacheInfo> cacheInfos);
    }
}
