// Stand-in for the Toutiao (com.bytedance.sdk.openadsdk) ad SDK; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
