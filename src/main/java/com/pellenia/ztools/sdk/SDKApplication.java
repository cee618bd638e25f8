/*
 * Single entry point for third-party SDK setup, called with the Application; it runs the news
 * setup and then the video setup, in that order.
 */
package com.pellenia.ztools.sdk;

import android.app.Application;

import com.pellenia.ztools.sdk.news.NewsSDKApplication;
import com.pellenia.ztools.sdk.news.VideosSDKApplication;

public final class SDKApplication {

    public static void onCreate(Application application){
        /**NewsSDK**/
        NewsSDKApplication.onCreate(application);

        /**VideosSDK**/
        VideosSDKApplication.onCreate(application);
    }
}
