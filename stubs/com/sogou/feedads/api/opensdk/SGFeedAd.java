// Stand-in for the Sogou (com.sogou.feedads) ad SDK; not the real SDK.
package com.sogou.feedads.api.opensdk;

import android.view.View;

/** One loaded ad. The stand-in never fills, so no implementation exists. */
public interface SGFeedAd {
    void setSGFeedInteractionListener(AdInteractionListener listener);

    View getSGFeedView();

    void destroy();

    interface AdInteractionListener {
        void onAdError(SGAdError error);

        void onAdShow();

        void onAdClick();

        void onAdClickDownLoad();

        void onAdClose();
    }
}
