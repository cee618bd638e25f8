// Stand-in for the Toutiao (com.bytedance.sdk.openadsdk) ad SDK; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Loads express ads; every load answers onError (no ad) on the main thread. */
public class TTAdNative {
    /** The code every stand-in load answers with: no ad to fill the position. */
    public static final int NO_AD = 20001;

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answerNoAd(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answerNoAd(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answerNoAd(slot, listener);
    }

    private void answerNoAd(AdSlot slot, NativeExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_AD, "no ad for position " + slot.codeId));
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
