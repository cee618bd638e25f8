// Stand-in for the Kuaishou (com.kwad.sdk.api) ad and content SDK; not the real SDK.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/** One loaded entry element. The stand-in never fills, so no implementation exists. */
public interface KsEntryElement {
    View getEntryView(Context context, OnFeedClickListener listener);

    interface OnFeedClickListener {
        void handleFeedClick(int entryType, int position, View view);
    }
}
