/*
 * Registers the shared instance with LifecycleManager in attachBaseContext, which takes no
 * arguments here. Each later main-activity onCreate calls DeepCleanFragment.newInstance without
 * keeping the fragment, and the remaining callbacks are empty.
 */
package com.lorretec.ztools.phone;

import android.app.Activity;
import android.os.Bundle;

import com.lorretec.ztools.phone.view.fragment.DeepCleanFragment;
import com.pellenia.ztools.manager.LifecycleManager;
import com.pellenia.ztools.manager.interfaces.ILifecycle;

/**
 * The phone module's hook into the app: puts the deep-clean tab at main page 1 whenever the main
 * screen is created.
 */
public class PhoneAppLifecycle implements ILifecycle {

    private static final PhoneAppLifecycle INSTANCE = new PhoneAppLifecycle();

    public static PhoneAppLifecycle getInstance() {
        return INSTANCE;
    }

    public void attachBaseContext() {
        LifecycleManager.registerMainActivityLifecycle(this);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // The returned fragment is dropped, so anything the tab needs is done inside newInstance
        // itself.
        DeepCleanFragment.newInstance();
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
