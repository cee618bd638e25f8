// Stand-in for the Kuaishou (com.kwad.sdk.api) ad and content SDK; not the real SDK.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Ad loads always answer onError (no ad) on the main thread; a content page is always given. */
public class KsLoadManager {
    /** The code every stand-in ad load answers with: no ad to fill the position. */
    public static final int NO_AD = 40003;

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        post(() -> listener.onError(NO_AD, "no ad for position " + scene.posId));
    }

    public void loadEntryElement(KsScene scene, EntryElementListener<KsEntryElement> listener) {
        post(() -> listener.onError(NO_AD, "no ad for position " + scene.posId));
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public interface EntryElementListener<T> {
        void onError(int code, String msg);

        void onEntryLoad(T element);
    }
}
