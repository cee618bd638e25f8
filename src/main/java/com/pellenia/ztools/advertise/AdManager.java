/*
 * Singleton that reads three ad placement ids from the in-app strategy JSON when first used, then
 * creates and shows reward video, interstitial and native ads through the router's ad service. The
 * video and interstitial methods report to an AdListener with true or false; the native method
 * loads an ad whose rendered view is put into a caller-supplied FrameLayout. Each show method
 * catches any exception and prints it rather than throwing it to the caller.
 */
package com.pellenia.ztools.advertise;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.jcsdk.gameadapter.api.JCInter;
import com.jcsdk.gameadapter.api.JCNativeAd;
import com.jcsdk.gameadapter.api.JCRewardVideo;
import com.jcsdk.gameadapter.listener.JCInterstitialListener;
import com.jcsdk.gameadapter.listener.JCNativeListener;
import com.jcsdk.gameadapter.listener.JCRewardVideoListener;
import com.jcsdk.router.JCRouter;
import com.jcsdk.router.service.ADService;

import org.json.JSONObject;

public class AdManager {

    //原生广告
    private String mNativeAreaId;

    //插屏视频
    private String mInterAreaId;

    //激励视频
    private String mRewardVideoAreaId;

    /**
     * A missing key gives optString's default instead of an exception; if the strategy text is not
     * valid JSON the exception is printed and all three ids stay null.
     */
    private AdManager() {

        try {
            String inStrategy = JCRouter.getInstance().getInAppService().getInAppStrategy();

            JSONObject json = new JSONObject(inStrategy);
            mNativeAreaId = json.optString("native_areaId");
            mRewardVideoAreaId = json.optString("rvideo_areaId");
            mInterAreaId = json.optString("inter_areaId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AdManager getInstance() {
        return InnerHolder.instance;
    }

    /**
     * The instance is built by class initialization the first time getInstance touches
     * InnerHolder, which the JVM performs once even under concurrent calls.
     */
    static class InnerHolder {
        static AdManager instance = new AdManager();
    }

    /**
     * Receives true after a shown ad is closed and false on the failure paths each show method
     * handles.
     */
    public interface AdListener {

        void onResult(boolean result);

    }

    public void showVideo(Activity activity, AdListener listener) {
        try {
            JCRewardVideo jcRewardVideo = JCRouter.getInstance()
                    .getADService()
                    .createRewardVideoAd(activity, mRewardVideoAreaId);

            // Of these callbacks, request failure and show failure report false and closing
            // reports true.
            jcRewardVideo.setRewardVideoListener(new JCRewardVideoListener() {
                @Override
                public void onRequestVideoSuccess() {

                }

                @Override
                public void onRequestVideoFailure(String errorCode, String errorMsg) {
                    if (listener != null) {
                        listener.onResult(false);
                    }
                }

                @Override
                public void onVideoClosed() {
                    if (listener != null) {
                        listener.onResult(true);
                    }

                }

                @Override
                public void onVideoClick() {

                }

                @Override
                public void onRewarded(boolean verify) {

                }

                @Override
                public void onShowVideoSuccess() {

                }

                @Override
                public void onShowVideoEnd() {

                }

                @Override
                public void onShowVideoFailure(String errorCode, String errorMsg) {
                    if (listener != null) {
                        listener.onResult(false);
                    }
                }

            });

            // An ad that is not ready is not shown, and the caller gets false right away instead
            // of waiting for a callback.
            if (jcRewardVideo.isReady()) {
                jcRewardVideo.show(activity);
            } else {
                if (listener != null) {
                    listener.onResult(false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from creating, configuring or showing the ad also report false, so the
            // caller still gets a result.
            if (listener != null) {
                listener.onResult(false);
            }
        }
    }

    public void showNative(Context context, FrameLayout layout, int width, int height) {
        try {
            ADService adService = JCRouter.getInstance().getADService();

            // The listener is created before the ad it serves because createNativeAd takes it;
            // setNativeAd then hands it the ad so it can call render once the request succeeds.
            NativeListener nativeListener = new NativeListener(layout);
            JCNativeAd jcNativeAd = adService.createNativeAd(context, mNativeAreaId, nativeListener);

            nativeListener.setNativeAd(jcNativeAd);

            // Success of this load goes to onRequestNativeSuccess, which renders, and
            // onRenderSuccess then places the view into the layout.
            jcNativeAd.loadNativeAd(width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showInter(Activity activity, AdListener listener) {
        try {
            JCInter jcInter = JCRouter.getInstance().getADService().createInterAd(activity, mInterAreaId);
            jcInter.setInterListener(new JCInterstitialListener() {
                @Override
                public void onRequestInterSuccess() {

                }

                @Override
                public void onRequestInterFailure(String errorCode, String errorMsg) {

                }

                @Override
                public void onClickInter() {

                }

                // Closing reports true whatever the action flag holds.
                @Override
                public void onClosedInter(boolean action) {
                    if (listener != null) {
                        listener.onResult(true);
                    }
                }

                @Override
                public void onShowInterSuccess() {

                }

                @Override
                public void onShowInterFailure(String errorCode, String errorMsg) {

                }

                @Override
                public void onShowInterVideoSuccess() {

                }

                @Override
                public void onShowInterVideoFailure(String errorCode, String errorMsg) {

                }

            });

            // Same readiness rule as showVideo: an ad that is not ready is skipped and false is
            // reported at once.
            if (jcInter.isReady()) {
                jcInter.show(activity);
            } else {
                if (listener != null) {
                    listener.onResult(false);
                }
            }

        } catch (Exception e) {
            if (listener != null) {
                listener.onResult(false);
            }
            e.printStackTrace();
        }
    }

    /**
     * 原生广告 监听
     */
    private static class NativeListener implements JCNativeListener {

        private FrameLayout mLayout;
        private JCNativeAd mNativeAd;

        public NativeListener(FrameLayout layout) {
            mLayout = layout;
        }

        public void setNativeAd(JCNativeAd nativeAd) {
            this.mNativeAd = nativeAd;
        }

        @Override
        public void onRequestNativeSuccess() {
            // Renders only once setNativeAd has supplied the ad; without it the request result is
            // dropped.
            if (mNativeAd != null) {
                mNativeAd.render();
            }
        }

        @Override
        public void onRequestNativeFailure(String errorCode, String errorMsg) {

        }

        @Override
        public void onShowNativeSuccess() {

        }

        @Override
        public void onShowNativeFailure(String errorCode, String errorMsg) {

        }

        @Override
        public void onRenderSuccess(View view) {
            if (mLayout != null) {
                // Old content is removed first so repeated loads into one layout show only the
                // newest ad view, and the layout is made visible in case it was hidden.
                mLayout.removeAllViews();
                mLayout.setVisibility(View.VISIBLE);
                mLayout.addView(view);
            }
        }

        @Override
        public void onRenderFailure(String errorCode, String errorMsg) {

        }

        @Override
        public void onNativeClicked() {

        }

        @Override
        public void onNativeClose() {

        }

    }
}
