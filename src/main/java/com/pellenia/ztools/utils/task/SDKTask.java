/*
 * Posts Runnables to the Android main thread, either immediately or after a delay. It does this
 * through one Handler bound to the main Looper, which is created on first use and held by a
 * holder-class singleton.
 */
package com.pellenia.ztools.utils.task;

import android.os.Handler;
import android.os.Looper;

public class SDKTask {

    private static class InnerSingletonHolder {
        private final static SDKTask INSTANCE = new SDKTask();
    }

    public static SDKTask getInstance() {
        return InnerSingletonHolder.INSTANCE;
    }

    /**
     * Created on the first post by either method, then reused for every later post.
     */
    private Handler mHandler;

    /**
     * 发送到主线程执行
     */
    public void runOnMainThread(Runnable runnable) {
        if (mHandler != null) {
            mHandler.post(runnable);
        } else {
            mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(runnable);
        }
    }

    /**
     * 延迟发送到主线程执行
     */
    public void runOnMainThreadDelay(Runnable runnable, long delayTime) {
        if (mHandler != null) {
            mHandler.postDelayed(runnable, delayTime);
        } else {
            mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(runnable, delayTime);
        }
    }
}
