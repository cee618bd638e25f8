/*
 * Registers the shared instance with LifecycleManager as a main-activity lifecycle listener in
 * attachBaseContext. After that, each main-activity onCreate calls MainCleanFragment.newInstance
 * and discards its result, and every other callback is empty.
 */
package com.lorretec.ztools.clean;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lorretec.ztools.clean.view.fragment.MainCleanFragment;
import com.pellenia.ztools.manager.LifecycleManager;
import com.pellenia.ztools.manager.interfaces.ILifecycle;

/**
 * The clean module's hook into the app: puts the clean tab at main page 0 whenever the main
 * screen is created.
 */
public class CleanAppLifecycle implements ILifecycle {

    private static final CleanAppLifecycle INSTANCE = new CleanAppLifecycle();

    public static CleanAppLifecycle getInstance() {
        return INSTANCE;
    }

    /**
     * The base context is not read, and calling this again passes the same instance to
     * LifecycleManager again.
     */
    public void attachBaseContext(Context base) {
        LifecycleManager.registerMainActivityLifecycle(this);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        MainCleanFragment.newInstance();
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
