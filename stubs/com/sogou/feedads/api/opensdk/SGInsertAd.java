// Stand-in for the Sogou (com.sogou.feedads) ad SDK; not the real SDK.
package com.sogou.feedads.api.opensdk;

/** One loaded ad. The stand-in never fills, so no implementation exists. */
public interface SGInsertAd {
    void setSGInsertInteractionListener(AdInteractionListener listener);

    void showSGInsertView();

    void destroy();

    interface AdInteractionListener {
        void onAdError(SGAdError error);

        void onAdShow();

        void onAdClick();

        void onAdClickDownLoad();

        void onAdClose();
    }
}
