// Stand-in for the jcsdk router/ad/analytics SDK; not the real SDK.
package com.jcsdk.gameadapter.api;

import android.app.Activity;

import com.jcsdk.gameadapter.listener.JCInterstitialListener;

/** An interstitial that is never ready; showing it anyway reports a show failure. */
public class JCInter {
    private final String areaId;
    private JCInterstitialListener listener;

    public JCInter(String areaId) {
        this.areaId = areaId;
    }

    public void setInterListener(JCInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return false;
    }

    public void show(Activity activity) {
        if (listener != null) {
            listener.onShowInterFailure("no_fill", "no interstitial for area " + areaId);
        }
    }
}
