// Stand-in for the Kuaishou (com.kwad.sdk.api) ad and content SDK; not the real SDK.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/** One loaded feed ad. The stand-in never fills, so no implementation exists. */
public interface KsFeedAd {
    void setVideoSoundEnable(boolean enable);

    void setAdInteractionListener(AdInteractionListener listener);

    View getFeedView(Context context);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }
}
