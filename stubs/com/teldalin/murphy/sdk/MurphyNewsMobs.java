// Stand-in for the Murphy news/content SDK; not the real SDK.
package com.teldalin.murphy.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.teldalin.murphy.http.model.news.ChannelInfo;
import com.teldalin.murphy.sdk.content.NewsChannelCallBack;

import java.util.Arrays;

public class MurphyNewsMobs {

    /** Answers on the main thread with a fixed list: a video channel, then a news channel. */
    public static void getNewsChannelList(Context context, NewsChannelCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.onUpdateChannel(Arrays.asList(
                new ChannelInfo("视频", ChannelInfo.ChannelType.VIDEO),
                new ChannelInfo("推荐", ChannelInfo.ChannelType.NEWS))));
    }
}
