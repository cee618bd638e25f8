/*
 * Application class that hands the base context to the clean and phone modules as soon as it is
 * attached. In onCreate it stores itself, initializes MMKV and starts the SDK. It also exposes a
 * Handler so other code can post work to the main thread.
 */
package com.pellenia.ztools.cleaner;

import android.content.Context;
import android.os.Handler;

import androidx.multidex.MultiDexApplication;

import com.lorretec.ztools.clean.CleanAppLifecycle;
import com.lorretec.ztools.phone.PhoneAppLifecycle;
import com.pellenia.ztools.sdk.SDKApplication;
import com.pellenia.ztools.utils.CommonUtil;
import com.tencent.mmkv.MMKV;

public class BaseAppliction extends MultiDexApplication {

    /**
     * Set only in onCreate, so getInstance returns null while attachBaseContext is still running.
     */
    private static BaseAppliction sIntance;
    /**
     * Created together with the application, so it is bound to the main thread's looper, and post
     * and postDelay run their tasks there.
     */
    Handler mHandler = new Handler();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        CommonUtil.closeAndroidPDialog();
        CleanAppLifecycle.getInstance().attachBaseContext(base);
        PhoneAppLifecycle.getInstance().attachBaseContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sIntance = this;
        // MMKV 初始化
        MMKV.initialize(this);
        SDKApplication.onCreate(this);
    }

    public static BaseAppliction getInstance() {
        return sIntance;
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void postDelay(Runnable runnable, long delayMills) {
        mHandler.postDelayed(runnable, delayMills);
    }
}
