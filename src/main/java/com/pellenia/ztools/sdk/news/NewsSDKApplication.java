/*
 * Setup hook for the news SDK, called from SDKApplication; its onCreate has an empty body.
 */
package com.pellenia.ztools.sdk.news;

import android.app.Application;

public class NewsSDKApplication {

    public static void onCreate(Application application){
    }
}
