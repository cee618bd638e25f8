/*
 * Model contract that loads a native ad view and a news fragment and shows interstitial and reward
 * video ads, reporting through IResultListener.
 */
package com.pellenia.ztools.advertise;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface IAdResultModel {

    // 加载广告
    void loadNativeAd(Context context, int width, int height, IResultListener<View> listener);

    // 加载资讯信息Fragment
    void loadNews(Context context, IResultListener<Fragment> listener);

    // 展示插屏
    void showInter(Activity activity);
    void showInter(Activity activity, IResultListener<Boolean> listener);

    // 展示激励视频
    void showRewardVideo(Activity activity);
    void showRewardVideo(Activity activity,IResultListener<Boolean> listener);

    /**
     * result carries the loaded value; error carries the failure code and message.
     */
    interface IResultListener<T> {
        void result(T data);

        void error(String errorCode, String errorMsg);
    }


}
