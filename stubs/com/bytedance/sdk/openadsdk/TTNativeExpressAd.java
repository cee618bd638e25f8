// Stand-in for the Toutiao (com.bytedance.sdk.openadsdk) ad SDK; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import java.util.List;

/** One loaded express ad. The stand-in never fills, so no implementation exists. */
public interface TTNativeExpressAd {
    void setExpressInteractionListener(AdInteractionListener listener);

    List<FilterWord> getFilterWords();

    PersonalizationPrompt getPersonalizationPrompt();

    void setDislikeDialog(TTDislikeDialogAbstract dialog);

    void render();

    void destroy();

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }
}
