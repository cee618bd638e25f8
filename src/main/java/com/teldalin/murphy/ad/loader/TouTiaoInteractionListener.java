/*
 * Relays the rendering and user events of one TOUTIAO_AD express ad to the AdCallback held by the
 * TouTiaoNativeLoadListener that created it, reading callback, info and group through that
 * listener's fields. A successful render signals onAdLoaded and, when a group exists, places the
 * rendered view in it; render failures go through AdLoader.reportError.
 */
package com.teldalin.murphy.ad.loader;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

class TouTiaoInteractionListener implements TTNativeExpressAd.AdInteractionListener {
    final TouTiaoNativeLoadListener listener;

    TouTiaoInteractionListener(TouTiaoNativeLoadListener touTiaoNativeLoadListener) {
        this.listener = touTiaoNativeLoadListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (this.listener.callback != null) {
            this.listener.callback.onAdClicked();
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        if (this.listener.callback != null) {
            this.listener.callback.onAdExposure();
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        AdLoader.reportError(this.listener.info, code, msg, this.listener.callback);
    }

    /**
     * group is null for interstitial loads, so only onAdLoaded is sent and the view stays outside
     * any container.
     */
    @Override
    public void onRenderSuccess(View view, float width, float height) {
        if (this.listener.callback != null) {
            this.listener.callback.onAdLoaded();
        }
        if (this.listener.group != null) {
            AdLoader.showView(this.listener.group, view);
        }
    }

    @Override
    public void onAdDismiss() {
        if (this.listener.callback != null) {
            this.listener.callback.onAdClose();
        }
    }
}
