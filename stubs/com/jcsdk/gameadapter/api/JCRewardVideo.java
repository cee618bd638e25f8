// Stand-in for the jcsdk router/ad/analytics SDK; not the real SDK.
package com.jcsdk.gameadapter.api;

import android.app.Activity;

import com.jcsdk.gameadapter.listener.JCRewardVideoListener;

/** A reward video that is never ready; showing it anyway reports a show failure. */
public class JCRewardVideo {
    private final String areaId;
    private JCRewardVideoListener listener;

    public JCRewardVideo(String areaId) {
        this.areaId = areaId;
    }

    public void setRewardVideoListener(JCRewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return false;
    }

    public void show(Activity activity) {
        if (listener != null) {
            listener.onShowVideoFailure("no_fill", "no reward video for area " + areaId);
        }
    }
}
