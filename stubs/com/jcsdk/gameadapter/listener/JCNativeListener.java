// Stand-in for the jcsdk router/ad/analytics SDK; not the real SDK.
package com.jcsdk.gameadapter.listener;

import android.view.View;

public interface JCNativeListener {
    void onRequestNativeSuccess();

    void onRequestNativeFailure(String errorCode, String errorMsg);

    void onShowNativeSuccess();

    void onShowNativeFailure(String errorCode, String errorMsg);

    void onRenderSuccess(View view);

    void onRenderFailure(String errorCode, String errorMsg);

    void onNativeClicked();

    void onNativeClose();
}
