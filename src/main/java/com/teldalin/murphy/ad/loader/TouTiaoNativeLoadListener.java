/*
 * Receives the result of a TOUTIAO_AD express request made by AdLoader. It keeps the request's
 * position info, callback, container and activity in final fields that its
 * TouTiaoInteractionListener reads later. Only the first returned ad is used: it gets an
 * interaction listener, a dislike dialog when a container exists and filter words are available,
 * and then render() is started.
 */
package com.teldalin.murphy.ad.loader;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.teldalin.murphy.http.model.config.NewsAdvertItem;

import java.util.List;

final class TouTiaoNativeLoadListener implements TTAdNative.NativeExpressAdListener {
    final NewsAdvertItem.AdvertPosInfo info;
    final AdCallback callback;
    final ViewGroup group;
    final Activity activity;

    TouTiaoNativeLoadListener(NewsAdvertItem.AdvertPosInfo info, AdCallback callback, ViewGroup group, Activity activity) {
        this.info = info;
        this.callback = callback;
        this.group = group;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        AdLoader.reportError(this.info, code, message, this.callback);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null list, an empty list and a null first element are all reported as an empty fill.
        if (ads != null && ads.size() > 0 && ads.get(0) != null) {
            TTNativeExpressAd ad = ads.get(0);
            ad.setExpressInteractionListener(new TouTiaoInteractionListener(this));
            if (this.group != null) {
                List<FilterWord> words = ad.getFilterWords();
                if (words != null && !words.isEmpty()) {
                    DislikeDialog dialog = new DislikeDialog(this.activity, words, ad.getPersonalizationPrompt());
                    dialog.setDislikeCallback(new DislikeDialog.DislikeCallback() {
                        @Override
                        public void onDislike() {
                            // Choosing a dislike reason is reported to the caller as a close.
                            if (callback != null) {
                                callback.onAdClose();
                            }
                        }
                    });
                    ad.setDislikeDialog(dialog);
                }
            }
            // onAdReady follows the render() call without waiting for its outcome; onAdLoaded and
            // view insertion come later from TouTiaoInteractionListener.onRenderSuccess.
            ad.render();
            if (this.callback != null) {
                this.callback.onAdReady(ad);
            }
            return;
        }
        AdLoader.reportError(this.info, 0, "广告填充view不存在", this.callback);
    }
}
