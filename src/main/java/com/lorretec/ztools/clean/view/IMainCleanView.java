package com.lorretec.ztools.clean.view;

import com.lorretec.ztools.clean.bean.MainCleanItemBean;
import com.pellenia.ztools.utils.cached.CacheInfo;

import java.util.List;

/**
 * Progress callbacks report the running cache size and current package; onScanResult delivers the
 * final cache list.
 */
public interface IMainCleanView {
    void refreshCleanEntryRv(List<MainCleanItemBean> mainCleanItemBeans);
    void refreshToolsRv(List<MainCleanItemBean> mainCleanItemBeans);


    void onScanCacheProcess(long cacheSize, String processPkg);

    void onScanPackageProcess(String processPkg);


    void onScanResult(List<CacheInfo> data);


}
