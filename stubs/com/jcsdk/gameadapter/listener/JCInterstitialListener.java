// Stand-in for the jcsdk router/ad/analytics SDK; not the real SDK.
package com.jcsdk.gameadapter.listener;

public interface JCInterstitialListener {
    void onRequestInterSuccess();

    void onRequestInterFailure(String errorCode, String errorMsg);

    void onClickInter();

    void onClosedInter(boolean action);

    void onShowInterSuccess();

    void onShowInterFailure(String errorCode, String errorMsg);

    void onShowInterVideoSuccess();

    void onShowInterVideoFailure(String errorCode, String errorMsg);
}
