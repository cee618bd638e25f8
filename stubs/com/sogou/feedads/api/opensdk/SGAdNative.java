// Stand-in for the Sogou (com.sogou.feedads) ad SDK; not the real SDK.
package com.sogou.feedads.api.opensdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Fetches ads for one position; every fetch answers onError (no ad) on the main thread. */
public class SGAdNative {
    private final String mid;

    public SGAdNative(String mid) {
        this.mid = mid;
    }

    public SGAdNative setVideoOption(VideoOption option) {
        return this;
    }

    public void fetchSGFeedAd(SGFeedAdListener listener) {
        post(() -> listener.onError(noAd()));
    }

    public void fetchSGBannerAd(SGBannerAdListener listener) {
        post(() -> listener.onError(noAd()));
    }

    public void fetchSGInsertAd(SGInsertAdListener listener) {
        post(() -> listener.onError(noAd()));
    }

    private SGAdError noAd() {
        return new SGAdError(SGAdError.NO_AD, "no ad for position " + mid);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface SGFeedAdListener {
        void onError(SGAdError error);

        void onSGFeedLoad(List<SGFeedAd> list);
    }

    public interface SGBannerAdListener {
        void onError(SGAdError error);

        void onSGBannerLoad(SGBannerAd ad);
    }

    public interface SGInsertAdListener {
        void onError(SGAdError error);

        void onSGInsertLoad(SGInsertAd ad);
    }
}
