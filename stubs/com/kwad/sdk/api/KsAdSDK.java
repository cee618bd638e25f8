// Stand-in for the Kuaishou (com.kwad.sdk.api) ad and content SDK; not the real SDK.
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static void init(Context context, SdkConfig config) {
        Log.i("KsAdSDK", "stand-in initialised for app id " + config.appId);
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
