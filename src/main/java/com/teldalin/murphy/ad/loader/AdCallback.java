package com.teldalin.murphy.ad.loader;

/**
 * Progress of one AdLoader request. tag in onAdError is the position id and platform type.
 */
public interface AdCallback {
    void onAdError(String tag, int code, String msg);

    void onAdLoaded();

    /**
     * ad is the platform's ad object or view, the one AdLoader.destroyAd takes back.
     */
    void onAdReady(Object ad);

    void onAdExposure();

    void onAdClicked();

    void onAdClose();
}
