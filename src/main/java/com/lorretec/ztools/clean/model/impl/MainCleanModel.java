/*
 * Builds the home screen's two row lists and drives a cache scan. loadCleanEntryData and
 * loadToolsData each build a fixed, ordered list of MainCleanItemBean rows from resources and pass
 * it to callback.loadSuccess before they return. scanCache reuses one CacheHandler per model
 * instance, stores the caller's listener in a static field, then starts CachedManager's scan. From
 * then on the handler forwards each scan event to whatever listener that static field holds at
 * that moment.
 */
package com.lorretec.ztools.clean.model.impl;

import android.content.Context;

import com.lorretec.ztools.clean.bean.MainCleanItemBean;
import com.lorretec.ztools.clean.bean.event.EntryEvent;
import com.lorretec.ztools.clean.bean.event.ToolsEvent;
import com.lorretec.ztools.clean.model.IMainCleanModel;
import com.pellenia.ztools.utils.CommonUtil;
import com.pellenia.ztools.utils.OnScanListener;
import com.pellenia.ztools.utils.SPUtil;
import com.pellenia.ztools.utils.cached.CacheInfo;
import com.pellenia.ztools.utils.cached.CachedManager;
import com.upward.all.clean.R;

import java.util.ArrayList;
import java.util.List;

public class MainCleanModel implements IMainCleanModel<MainCleanItemBean> {
    /**
     * Static, so it is shared by every MainCleanModel: the latest scanCache call on any instance
     * decides which listener gets events from every CacheHandler.
     */
    private static ScanCacheListener mScanCacheListener;
    /**
     * Created on the first scanCache and reused after that, so the results it collected stay in
     * place until the next onScanStart clears them.
     */
    private OnScanListener<CacheInfo> mCacheHandler;

    /**
     * Rows come out in this order: booster, chat cleaner, video cleaner, cooling. Each row carries
     * an EntryEvent.Type that identifies it. The callback must be non-null because it is called
     * without a check.
     */
    @Override
    public void loadCleanEntryData(Context context, Callback<MainCleanItemBean> callback) {
        List<MainCleanItemBean> cleanEntries = new ArrayList<>();
        MainCleanItemBean bean = new MainCleanItemBean();
        bean.setEntryIconLayoutId(R.drawable.cleaner_ic_home_speedup);
        bean.setEntryTitle(context.getString(R.string.main_booster_title));
        bean.setEntryDesc(context.getString(R.string.main_booster_desc));
        bean.setEntryType(EntryEvent.Type.ACCELERATE);
        cleanEntries.add(bean);

        bean = new MainCleanItemBean();
        bean.setEntryIconLayoutId(R.drawable.cleaner_ic_home_wechat);
        bean.setEntryTitle(context.getString(R.string.main_wx_cleaner_title));
        bean.setEntryDesc(context.getString(R.string.main_wx_cleaner_desc));
        bean.setEntryType(EntryEvent.Type.WX_CLEAN);
        cleanEntries.add(bean);

        bean = new MainCleanItemBean();
        bean.setEntryIconLayoutId(R.drawable.cleaner_ic_home_video);
        bean.setEntryTitle(context.getString(R.string.main_video_cleaner_title));
        bean.setEntryDesc(context.getString(R.string.main_video_cleaner_desc));
        bean.setEntryType(EntryEvent.Type.VIDEO_CLEAN);
        cleanEntries.add(bean);

        bean = new MainCleanItemBean();
        bean.setEntryIconLayoutId(R.drawable.cleaner_ic_home_cooldown);
        bean.setEntryTitle(context.getString(R.string.main_cooling_title));
        bean.setEntryDesc(context.getString(R.string.main_cooling_desc));
        bean.setEntryType(EntryEvent.Type.COOLDOWN);
        cleanEntries.add(bean);

        callback.loadSuccess(cleanEntries);
    }

    /**
     * Returns five tool rows in this order: notification clean, camera, apps, chat clean, net
     * speed. Only the first two change their look based on stored flags.
     */
    @Override
    public void loadToolsData(Context context, Callback<MainCleanItemBean> callback) {
        List<MainCleanItemBean> toolsEntries = new ArrayList<>();
        MainCleanItemBean entry = new MainCleanItemBean();

        // If the boolean stored under the key that SPUtil.generateDailyKey builds from
        // "notification" is true, or not stored yet (the default is true), the row shows the
        // unlock action, the yellow button and icon notify0. Once the flag is false, the row shows
        // the clean-now action and icon notify1.
        if (SPUtil.getBoolean(SPUtil.generateDailyKey("notification"), true)) {
            entry.setEntryIconLayoutId(R.drawable.cleaner_ic_home_tool_notify0);
            entry.setEntryAction(context.getString(R.string.main_tool_video_unlock));
            entry.setYellowButton(true);
        } else {
            entry.setEntryIconLayoutId(R.drawable.cleaner_ic_home_tool_notify1);
            entry.setEntryAction(context.getString(R.string.main_tool_clean_right_now));
        }

        entry.setEntryTitle(context.getString(R.string.main_tool_notifyclean_title));
        entry.setEntryDesc(context.getString(R.string.main_tool_notifyclean_desc));
        entry.setEntryType(ToolsEvent.Type.NOTIFY);
        toolsEntries.add(entry);

        entry = new MainCleanItemBean();
        entry.setEntryIconLayoutId(R.drawable.cleaner_ic_home_tool_cctv);
        entry.setEntryTitle(context.getString(R.string.main_tool_cctv_title));
        entry.setEntryDesc(context.getString(R.string.main_tool_cctv_desc));

        // The camera row follows the same flag rule with the "camera" key, but only the action
        // text and the yellow button change; the icon stays the same.
        if(SPUtil.getBoolean(SPUtil.generateDailyKey("camera"), true)){
            entry.setYellowButton(true);
            entry.setEntryAction(context.getString(R.string.main_tool_video_unlock));
        }else{
            entry.setEntryAction(context.getString(R.string.main_tool_cctv_action));
        }
        entry.setEntryType(ToolsEvent.Type.CAMERA);
        toolsEntries.add(entry);

        entry = new MainCleanItemBean();
        entry.setEntryIconLayoutId(R.drawable.cleaner_ic_home_tool_apps);
        entry.setEntryTitle(context.getString(R.string.main_tool_apps_title));
        // The user app count from CommonUtil is formatted into the description template once, so
        // the text reflects the count at load time.
        entry.setEntryDesc(String.format(context.getString(R.string.main_tool_apps_desc), CommonUtil.getUserAppCount(context)));
        entry.setEntryAction(context.getString(R.string.main_tool_apps_action));
        entry.setEntryType(ToolsEvent.Type.APP);
        toolsEntries.add(entry);

        entry = new MainCleanItemBean();
        entry.setEntryIconLayoutId(R.drawable.cleaner_ic_home_tool_qqclean);
        entry.setEntryTitle(context.getString(R.string.main_tool_qqclean_title));
        entry.setEntryDesc(context.getString(R.string.main_tool_qqclean_desc_normal));
        entry.setEntryAction(context.getString(R.string.main_tool_clean_right_now));
        entry.setEntryType(ToolsEvent.Type.QQ_CLEAN);
        toolsEntries.add(entry);

        entry = new MainCleanItemBean();
        entry.setEntryIconLayoutId(R.drawable.cleaner_ic_home_tool_netspeed);
        entry.setEntryTitle(context.getString(R.string.main_tool_netspeed_title));
        // The literal 50 is formatted into the description template; it is fixed here, not
        // measured.
        entry.setEntryDesc(String.format(context.getString(R.string.main_tool_netspeed_desc), 50));

        entry.setEntryAction(context.getString(R.string.main_tool_netspeed_action));
        entry.setEntryType(ToolsEvent.Type.NETSPEED);
        toolsEntries.add(entry);

        callback.loadSuccess(toolsEntries);
    }

    /**
     * The static listener is set before the scan starts, so the earliest events already reach the
     * new callback.
     */
    @Override
    public void scanCache(Context context, ScanCacheListener callback) {
        if (mCacheHandler == null) {
            mCacheHandler = new CacheHandler();
        }

        mScanCacheListener = callback;
        CachedManager.getInstance(context).scanData(mCacheHandler);
    }

    /**
     * A static nested class, so it reaches the listener only through the static field. Every
     * forwarding event checks that field for null, so a scan with no listener still collects
     * results.
     */
    private static class CacheHandler implements OnScanListener<CacheInfo> {
        private final List<CacheInfo> mFileResult = new ArrayList<>();

        @Override
        public void onScanStart() {
            // Clearing here keeps results from an earlier scan on this reused handler out of the
            // next finish list.
            mFileResult.clear();
        }

        @Override
        public void onScanProgress(String path, CacheInfo cacheInfo) {
            mFileResult.add(cacheInfo);
            if (mScanCacheListener != null) {
                mScanCacheListener.onCacheScan(cacheInfo.cacheSize, cacheInfo.name);
            }
        }

        @Override
        public void onScanPackage(CacheInfo pkg) {
            if (mScanCacheListener != null) {
                mScanCacheListener.onPackageScan(pkg.getName());
            }
        }

        @Override
        public void onScanFinish(List<CacheInfo> removedList) {
            // finish receives the list this handler collected, not the removedList argument, and
            // it is the same list that the next onScanStart will clear.
            if (mScanCacheListener != null) {
                mScanCacheListener.finish(mFileResult);
            }
        }

        @Override
        public void onScanFailure(String message) {

        }
    }
}
