/*
 * Initializes KsAdSDK with the Application, an app id, an app name, notifications shown and debug
 * mode on; SDKApplication calls it after the news setup.
 */
package com.pellenia.ztools.sdk.news;

import android.app.Application;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

public final class VideosSDKApplication{

    public static void onCreate(Application application){
        KsAdSDK.init(application, new SdkConfig.Builder()
                .appId("YOUR_KS_APP_ID")
                .appName("壁纸换换换")
                .showNotification(true)
                .debug(true)
                .build());
    }


}
