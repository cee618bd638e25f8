// Stand-in for the Toutiao (com.bytedance.sdk.openadsdk) ad SDK; not the real SDK.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
