/*
 * Feeds the main clean screen from MainCleanModel: two list loads and a cache scan, each reporting
 * through callbacks to the bound IMainCleanView. The list loads pass results straight to the view
 * on whatever thread the model calls back, while scan progress and the final result are posted to
 * the main thread through SDKTask. Every callback checks the shared view field for null, so
 * results arriving after release are dropped. The Context given to the constructor is reused for
 * every model call.
 */
package com.lorretec.ztools.clean.presenter.impl;

import android.content.Context;

import com.lorretec.ztools.clean.bean.MainCleanItemBean;
import com.lorretec.ztools.clean.model.IMainCleanModel;
import com.lorretec.ztools.clean.model.impl.MainCleanModel;
import com.lorretec.ztools.clean.presenter.MainCleanPresent;
import com.lorretec.ztools.clean.view.IMainCleanView;
import com.pellenia.ztools.utils.cached.CacheInfo;
import com.pellenia.ztools.utils.task.SDKTask;

import java.util.List;

public class MainCleanPresentImpl implements MainCleanPresent {

    /**
     * Set by bindView and cleared by release; read by every callback, never cached.
     */
    private IMainCleanView mMainCleanEntryView;
    /**
     * Built once in the constructor and shared by both list loads and the cache scan.
     */
    private final IMainCleanModel<MainCleanItemBean> model;
    /**
     * Held for the presenter's whole life and passed to each model call.
     */
    private final Context mContext;

    public MainCleanPresentImpl(Context context) {
        mContext = context;
        model = new MainCleanModel();
    }

    @Override
    public void loadEntryData() {
        // No thread switch here: refreshCleanEntryRv runs on the thread the model invokes
        // loadSuccess on.
        model.loadCleanEntryData(mContext, new IMainCleanModel.Callback<MainCleanItemBean>() {
            @Override
            public void loadSuccess(List<MainCleanItemBean> entryList) {
                if (mMainCleanEntryView != null) {
                    mMainCleanEntryView.refreshCleanEntryRv(entryList);
                }
            }

            // Failures are ignored, so the view receives no call and keeps whatever list it
            // already shows.
            @Override
            public void loadFailure(String tag, String errorMessage) {

            }
        });
    }

    @Override
    public void loadToolsData() {
        // Same pattern as the entry load, but the list goes to the tools RecyclerView refresh.
        model.loadToolsData(mContext, new IMainCleanModel.Callback<MainCleanItemBean>() {
            @Override
            public void loadSuccess(List<MainCleanItemBean> toolsList) {
                if (mMainCleanEntryView != null) {
                    mMainCleanEntryView.refreshToolsRv(toolsList);
                }
            }

            @Override
            public void loadFailure(String tag, String errorMessage) {

            }
        });
    }

    @Override
    public void scanCache() {
        // Three callbacks arrive from the model: per-package progress, per-app cache sizes and the
        // final CacheInfo list; each is reposted to the main thread.
        model.scanCache(mContext, new IMainCleanModel.ScanCacheListener() {
            @Override
            public void onPackageScan(final String appName) {
                // Parameters are declared final so the anonymous Runnable can capture them; the
                // view is read only when the Runnable runs.
                SDKTask.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked inside the Runnable because release may run between posting and
                        // execution.
                        if (mMainCleanEntryView != null) {
                            mMainCleanEntryView.onScanPackageProcess(appName);
                        }
                    }
                });
            }

            @Override
            public void onCacheScan(final long cacheSize, final String appName) {
                SDKTask.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMainCleanEntryView != null) {
                            mMainCleanEntryView.onScanCacheProcess(cacheSize, appName);
                        }
                    }
                });
            }

            @Override
            public void finish(final List<CacheInfo> finishResults) {
                // The finished list is passed to the view as given, with no copy or filtering.
                SDKTask.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMainCleanEntryView != null) {
                            mMainCleanEntryView.onScanResult(finishResults);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void bindView(IMainCleanView view) {
        mMainCleanEntryView = view;
    }

    /**
     * Only the view is dropped; no scan is cancelled, so later model callbacks still post
     * Runnables that then find a null view.
     */
    @Override
    public void release() {
        mMainCleanEntryView = null;

    }
}
