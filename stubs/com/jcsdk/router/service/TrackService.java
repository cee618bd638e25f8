// Stand-in for the jcsdk router/ad/analytics SDK; not the real SDK.
package com.jcsdk.router.service;

import android.util.Log;

import java.util.Map;

/** Writes events and page reports to the log instead of uploading them. */
public class TrackService {
    private static final String TAG = "JCTrack";

    public void upNormalEvent(String event, Map<String, String> params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    public void reportFragmentOnPageStart(String page) {
        Log.i(TAG, "page start " + page);
    }

    public void reportFragmentOnPageEnd(String page) {
        Log.i(TAG, "page end " + page);
    }
}
