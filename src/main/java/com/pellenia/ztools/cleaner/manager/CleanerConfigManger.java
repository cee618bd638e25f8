/*
 * Holds five on/off switches for the cleaner UI, and all of them are true until a config is
 * applied. requestData loads a JSON config and applies it. A successful load also caches the raw
 * text in shared preferences, and a failed load applies that cached text instead. The getters
 * return whatever initData last set, so readers see the true defaults until a non-empty config has
 * arrived.
 */
package com.pellenia.ztools.cleaner.manager;

import com.pellenia.ztools.common.Const;
import com.pellenia.ztools.net.CleanerConfigLoader;
import com.pellenia.ztools.net.OnHttpLoaderListener;
import com.pellenia.ztools.utils.CommonLogUtil;
import com.pellenia.ztools.utils.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能策略管理
 */
public class CleanerConfigManger {

    private CleanerConfigManger() {
    }

    /**
     * The holder class is initialized only on the first call, and JVM class initialization makes
     * creating the single instance thread-safe.
     */
    public static CleanerConfigManger getInstance() {
        return InnerHolder.instance;
    }

    /**
     * 是否显示深度清理入口
     */
    private boolean showDeep = true;

    /**
     * 是否显示短视频清理
     */
    private boolean showVideo = true;

    /**
     * 是否显示壁纸
     */
    private boolean showWallpaper = true;

    /**
     * 加速成功入口
     */
    private boolean successAccelerate = true;
    /**
     * 加速失败入口
     */
    private boolean failAccelerate = true;

    public void requestData() {

        new CleanerConfigLoader().start(0, new OnHttpLoaderListener() {

            @Override
            public void onLoadStart(int requestCode) {
            }

            @Override
            public void onLoadFinish(int requestCode, Object obj) {
                if (obj != null) {
                    JSONObject jsonObject = (JSONObject) obj;
                    initData(jsonObject);
                    CommonLogUtil.d("MSCleaner", "获取策略成功，存入缓存");
                    // Cached so that a later failed load can fall back to the last good config.
                    SPUtil.putString(Const.SP_NAME.NETWORK, Const.SP_KEY.CONFIG_CACHE, jsonObject.toString());
                } else {
                    CommonLogUtil.e("MSCleaner", "获取策略为空，请检查");
                }
            }

            @Override
            public void onLoadError(int requestCode, String error) {
                CommonLogUtil.e("MSCleaner", "获取策略失败，使用缓存");
                // With no cache the default is an empty string, which JSONObject rejects. The
                // catch turns that into an empty object, and initData then leaves the current
                // flags unchanged.
                String cache = SPUtil.getString(Const.SP_NAME.NETWORK, Const.SP_KEY.CONFIG_CACHE, "");
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(cache);
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                    e.printStackTrace();
                }
                initData(jsonObject);
            }

            @Override
            public void onLoadCanceled(int requestCode) {
            }
        });
    }

    private void initData(JSONObject obj) {
        // A null or empty object changes nothing; otherwise all five flags are rewritten. A flag
        // is true only for the exact string "1", and missing keys read as empty: {"1":"1","2":"0"}
        // gives showDeep true and the other four false. Key "3" drives the fail entry and "4" the
        // success entry.
        if (obj != null && obj.length() != 0) {
            showDeep = "1".equals(obj.optString("1"));
            showVideo = "1".equals(obj.optString("2"));
            failAccelerate = "1".equals(obj.optString("3"));
            successAccelerate = "1".equals(obj.optString("4"));
            showWallpaper = "1".equals(obj.optString("5"));
        }
    }

    public boolean showDeep() {
        return showDeep;
    }

    public boolean showVideo() {
        return showVideo;
    }

    public boolean showWallpaper() {
        return showWallpaper;
    }

    public boolean showFailAccelerate() {
        return failAccelerate;
    }

    public boolean showSuccessAccelerate() {
        return successAccelerate;
    }

    private static class InnerHolder {
        private static CleanerConfigManger instance = new CleanerConfigManger();
    }
}
