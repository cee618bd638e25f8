package com.lorretec.ztools.clean.view;

import com.lorretec.ztools.clean.bean.MainCleanItemBean;
import com.pellenia.ztools.utils.cached.CacheInfo;

import java.util.List;

/**
 * Progress callbacks report each scanned app's cache size and name; onScanResult delivers the
 * final cache list.
 */
public interface IMainCleanView {
    void refreshCleanEntryRv(List<MainCleanItemBean> mainCleanItemBeans);
    void refreshToolsRv(List<MainCleanItemBean> mainCleanItemBeans);


    void onScanCacheProcess(long cacheSize, String appName);

    void onScanPackageProcess(String appName);


    void onScanResult(List<CacheInfo> data);


}
