/*
 * Callbacks an ad presenter uses to hand loaded content back to its screen: a native ad view, a
 * news fragment, and the close of the interstitial, which AdResultActivity answers by finishing.
 */
package com.pellenia.ztools.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

public interface AdResultView {

    /**
     * 原生广告加载结果
     *
     * @param layout
     */
    void onNativeLoaded(View layout);

    /**
     * 新闻广告加载结果
     *
     * @param fragment
     */
    void onNewsLoaded(Fragment fragment);

    /**
     * 结果页插屏关闭事件
     */
    void onInterClose();
}
