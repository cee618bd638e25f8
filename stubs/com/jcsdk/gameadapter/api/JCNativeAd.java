// Stand-in for the jcsdk router/ad/analytics SDK; not the real SDK.
package com.jcsdk.gameadapter.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jcsdk.gameadapter.listener.JCNativeListener;

/**
 * A native ad that never fills: a load is logged (tag JCNativeAd) and reports a request failure on
 * the main thread.
 */
public class JCNativeAd {
    private final String areaId;
    private final JCNativeListener listener;

    public JCNativeAd(String areaId, JCNativeListener listener) {
        this.areaId = areaId;
        this.listener = listener;
    }

    public void loadNativeAd(int width, int height) {
        Log.i("JCNativeAd", "load area " + areaId + " " + width + "x" + height);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRequestNativeFailure("no_fill", "no native ad for area " + areaId);
            }
        });
    }

    /** Nothing was loaded, so there is nothing to render. */
    public void render() {
        if (listener != null) {
            listener.onRenderFailure("no_fill", "no native ad for area " + areaId);
        }
    }
}
