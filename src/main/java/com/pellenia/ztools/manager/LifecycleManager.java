/*
 * Lets observers register for the main activity's lifecycle in a static list, and forwards
 * onCreate to each of them in registration order; an observer registered twice is called twice.
 */
package com.pellenia.ztools.manager;

import android.app.Activity;
import android.os.Bundle;

import com.pellenia.ztools.manager.interfaces.ILifecycle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleManager {

    private static final List<ILifecycle> MAIN_ACTIVITY_LIFECYCLE_OBSERVER = new ArrayList<>();

    public static void registerMainActivityLifecycle(ILifecycle observer) {
        MAIN_ACTIVITY_LIFECYCLE_OBSERVER.add(observer);
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        for (ILifecycle observer : MAIN_ACTIVITY_LIFECYCLE_OBSERVER) {
            observer.onCreate(activity, savedInstanceState);
        }
    }

}
