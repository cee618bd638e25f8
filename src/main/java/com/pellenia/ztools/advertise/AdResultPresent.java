/*
 * Presenter contract for an ad result screen bound to an AdResultView: loads a native ad and a
 * news fragment, and shows interstitial and reward video ads.
 */
package com.pellenia.ztools.advertise;

import android.app.Activity;
import android.content.Context;

import com.lorretec.ztools.base.BasePresent;
import com.pellenia.ztools.ui.AdResultView;

public interface AdResultPresent extends BasePresent<AdResultView> {

    // 加载原生广告
    void loadNative(Context context, int width, int height);

    // 加载资讯信息Fragment
    void loadNews(Context context);

    // 展示插屏视频
    void showInter(Activity activity);

    // 展示激励视频
    void showRewardVideo(Activity activity);
}
