// Stand-in for the jcsdk router/ad/analytics SDK; not the real SDK.
package com.jcsdk.gameadapter.listener;

public interface JCRewardVideoListener {
    void onRequestVideoSuccess();

    void onRequestVideoFailure(String errorCode, String errorMsg);

    void onVideoClosed();

    void onVideoClick();

    void onRewarded(boolean verify);

    void onShowVideoSuccess();

    void onShowVideoEnd();

    void onShowVideoFailure(String errorCode, String errorMsg);
}
