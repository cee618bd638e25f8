/*
 * Loads and shows ads through the router's ad service and fetches a news feed fragment, reporting
 * results through IResultListener callbacks. The constructor reads three area ids from the in-app
 * strategy JSON once, and each later ad call passes the matching id to the ad service, which
 * builds a new ad object per call. A native ad takes two asynchronous steps, request then render,
 * which the NativeListener inner class chains, and only a successful render reaches the caller.
 * Interstitial outcomes become a Boolean result, while news loading picks a single channel from
 * the channel list callback.
 */
package com.pellenia.ztools.advertise.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pellenia.ztools.advertise.IAdResultModel;
import com.teldalin.murphy.http.model.news.ChannelInfo;
import com.teldalin.murphy.sdk.MurphyNewsMobs;
import com.teldalin.murphy.sdk.content.NewsChannelCallBack;
import com.teldalin.murphy.sdk.content.SingleFeedFragment;
import com.jcsdk.gameadapter.api.JCInter;
import com.jcsdk.gameadapter.api.JCNativeAd;
import com.jcsdk.gameadapter.api.JCRewardVideo;
import com.jcsdk.gameadapter.listener.JCInterstitialListener;
import com.jcsdk.gameadapter.listener.JCNativeListener;
import com.jcsdk.router.JCRouter;

import java.util.List;

import org.json.JSONObject;

public class AdResultModel implements IAdResultModel {

    /**
     * Filled from the strategy keys native_areaId, rvideo_areaId and inter_areaId; these stay null
     * when the strategy cannot be parsed.
     */
    private String mNativeAreaId;
    private String mRewardVideoAreaId;
    private String mInterAreaId;

    public AdResultModel(){
        // Any exception while reading or parsing the strategy is only printed, so construction
        // never fails and later ad calls use whatever ids were set.
        try {
            String strategy = JCRouter.getInstance().getInAppService().getInAppStrategy();
            JSONObject jsonObject = new JSONObject(strategy);
            mNativeAreaId = jsonObject.optString("native_areaId");
            mRewardVideoAreaId = jsonObject.optString("rvideo_areaId");
            mInterAreaId = jsonObject.optString("inter_areaId");
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void showRewardVideo(Activity activity) {
        try {
            // A new reward video ad is created on each call; if it is not ready, nothing is shown
            // and the caller gets no signal.
            JCRewardVideo jcRewardVideo = JCRouter.getInstance().getADService().createRewardVideoAd(activity, mRewardVideoAreaId);
            if (jcRewardVideo.isReady()) {
                jcRewardVideo.show(activity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void loadNativeAd(Context context, int width, int height, final IResultListener<View> listener) {
        try {
            // Flow: load, then onRequestNativeSuccess calls render, then onRenderSuccess hands the
            // view to listener; a failure at either step never reaches listener.
            NativeListener nativeListener = new NativeListener(listener);
            JCNativeAd nativeAd = JCRouter.getInstance().getADService().createNativeAd(context, mNativeAreaId, nativeListener);
            // createNativeAd needs the listener, so the ad can only be bound afterwards; binding
            // before loadNativeAd lets the request-success callback find the ad and render it,
            // otherwise rendering would be skipped.
            nativeListener.bindNativeAd(nativeAd);
            nativeAd.loadNativeAd(width, height);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void loadNews(Context context, final IResultListener<Fragment> listener) {
        MurphyNewsMobs.getNewsChannelList(context, new NewsChannelCallBack() {
            @Override
            public void onUpdateChannel(List<ChannelInfo> channelsList) {
                // Only the first channel whose contentType is NEWS yields a fragment, since the
                // loop breaks after it; if no channel matches, listener is never called.
                for (ChannelInfo channelInfo : channelsList) {
                    if (channelInfo.contentType != ChannelInfo.ChannelType.NEWS) {
                        continue;
                    }
                    SingleFeedFragment fragment = SingleFeedFragment.onCreate(channelInfo);
                    if(listener != null){
                        listener.result(fragment);
                    }
                    break;

                }
            }
        });
    }

    @Override
    public void showRewardVideo(Activity activity, IResultListener<Boolean> listener) {

    }

    @Override
    public void showInter(final Activity activity, final IResultListener<Boolean> listener) {
        try {
            // A new interstitial is created per call, and the listener is attached before show so
            // the callbacks below report to this call's listener.
            JCInter jcInterstitial = JCRouter.getInstance().getADService().createInterAd(activity, mInterAreaId);
            jcInterstitial.setInterListener(new JCInterstitialListener() {
                @Override
                public void onClickInter() {

                }

                @Override
                public void onRequestInterSuccess() {

                }

                @Override
                public void onRequestInterFailure(String errorCode, String errorMsg) {


                }

                @Override
                public void onShowInterSuccess() {

                }

                @Override
                public void onShowInterFailure(String errorCode, String errorMsg) {
                    // A failed show reports false, while a failed request reports nothing.
                    listener.result(false);
                }

                @Override
                public void onClosedInter(boolean action) {
                    Log.i("AdResultModel", "close inter");
                    // Closing reports true whatever the action flag says.
                    listener.result(true);
                }

                @Override
                public void onShowInterVideoSuccess() {
                }

                @Override
                public void onShowInterVideoFailure(String errorCode, String errorMsg) {

                }
            });
            if (jcInterstitial.isReady()) {
                jcInterstitial.show(activity);
            } else {
                // An ad that is not ready is not shown and reports false at once; an exception in
                // this block also reports false.
                listener.result(false);
            }
        }catch (Exception e){
            e.printStackTrace();
            listener.result(false);
        }


    }

    @Override
    public void showInter(final Activity activity) {

    }

    /**
     * Links the native ad's request and render steps: it gets the caller's listener at
     * construction and the ad later through bindNativeAd.
     */
    private static class NativeListener implements JCNativeListener {

        private final IResultListener<View> mListener;

        private JCNativeAd mNativeAd;

        public NativeListener(final IResultListener<View> listener) {
            mListener = listener;
        }

        public void bindNativeAd(final JCNativeAd nativeAd) {
            mNativeAd = nativeAd;
        }

        @Override
        public void onRequestNativeSuccess() {
            // If the request succeeds before bindNativeAd has run, no render happens and the
            // caller gets no view.
            if (mNativeAd != null) {
                mNativeAd.render();
            }
        }

        @Override
        public void onRequestNativeFailure(final String error, final String msg) {

        }

        @Override
        public void onRenderSuccess(final View view) {
            // The rendered view is the only result this listener ever delivers; a null listener
            // drops it.
            if(mListener != null){
                mListener.result(view);
            }
        }

        @Override
        public void onRenderFailure(final String error, final String msg) {

        }

        @Override
        public void onShowNativeSuccess() {

        }

        @Override
        public void onShowNativeFailure(final String error, final String msg) {

        }

        @Override
        public void onNativeClicked() {

        }

        @Override
        public void onNativeClose() {

        }
    }
}
