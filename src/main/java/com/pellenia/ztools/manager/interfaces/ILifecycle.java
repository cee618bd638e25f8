/*
 * Callbacks for an activity's lifecycle stages, each given the activity; only onCreate also
 * receives the saved state Bundle.
 */
package com.pellenia.ztools.manager.interfaces;

import android.app.Activity;
import android.os.Bundle;

public interface ILifecycle {

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
