// Stand-in for the jcsdk router/ad/analytics SDK; not the real SDK.
package com.jcsdk.router.service;

import android.util.Log;

/**
 * Keeps whether the splash ad may show in memory and answers a fixed in-app strategy: a JSON
 * object with the area ids of the native, reward video and interstitial ads.
 */
public class InAppService {
    private static final String TAG = "JCInApp";
    private volatile boolean allowSplash = true;

    public String getInAppStrategy() {
        return "{\"native_areaId\":\"native_1\",\"rvideo_areaId\":\"rvideo_1\",\"inter_areaId\":\"inter_1\"}";
    }

    public void allowToShowSplash() {
        allowSplash = true;
        Log.i(TAG, "splash allowed: " + allowSplash);
    }

    public void notAllowToShowSplash() {
        allowSplash = false;
        Log.i(TAG, "splash allowed: " + allowSplash);
    }
}
