/*
 * Acts as a presenter between an AdResultView and an AdResultModel it creates itself, turning
 * model callbacks into view calls. The view is attached with bindView and detached with release,
 * and results that arrive while no view is bound are dropped, so bindView should come before any
 * load or show. Error callbacks from the model are ignored.
 */
package com.pellenia.ztools.advertise.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pellenia.ztools.advertise.AdResultPresent;
import com.pellenia.ztools.advertise.IAdResultModel;
import com.pellenia.ztools.ui.AdResultView;

public class AdResultPresentImpl implements AdResultPresent {

    private final IAdResultModel mAdResultModel;

    /**
     * Null until bindView and again after release; each callback checks it before use.
     */
    private AdResultView mAdResultView;


    public AdResultPresentImpl(){
        mAdResultModel = new AdResultModel();

    }

    @Override
    public void showRewardVideo(Activity activity) {
        // Forwarded without a listener, so the view learns nothing about the reward video.
        mAdResultModel.showRewardVideo(activity);
    }

    @Override
    public void loadNative(Context context, int adWidth, int adHeight) {
        // The model calls result only after a successful render, so onNativeLoaded receives only
        // rendered views.
        mAdResultModel.loadNativeAd(context, adWidth, adHeight, new IAdResultModel.IResultListener<View>() {
            @Override
            public void result(final View view) {
                if(mAdResultView != null){
                   mAdResultView.onNativeLoaded(view);
                }
            }

            @Override
            public void error(String error, String msg) {

            }
        });
    }

    @Override
    public void loadNews(Context context) {
        mAdResultModel.loadNews(context, new IAdResultModel.IResultListener<Fragment>() {
            @Override
            public void result(final Fragment fragment) {
                if(mAdResultView != null){
                    mAdResultView.onNewsLoaded(fragment);
                }
            }

            @Override
            public void error(String error, String msg) {

            }
        });
    }


    @Override
    public void showInter(Activity activity) {
        mAdResultModel.showInter(activity, new IAdResultModel.IResultListener<Boolean>() {
            @Override
            public void result(Boolean data) {
                if(mAdResultView != null){
                    mAdResultView.onInterClose();
                }
            }

            @Override
            public void error(String error, String msg) {

            }
        });
    }

    @Override
    public void bindView(AdResultView adResultView) {
        mAdResultView = adResultView;
    }

    @Override
    public void release() {
        // Clearing the view makes later callbacks do nothing; the model is kept.
        mAdResultView = null;
    }
}
