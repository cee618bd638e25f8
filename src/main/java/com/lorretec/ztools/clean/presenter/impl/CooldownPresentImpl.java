/*
 * Runs the cooldown background-app scan on an io thread and delivers each result list to the bound
 * ICooldownView on the main thread. CooldownModel's listener is bridged into an RxJava Observable,
 * and the resulting Disposable is kept so release can cancel the scan. The view field is shared by
 * the scan consumer, bindView and release, and is checked for null before every call.
 */
package com.lorretec.ztools.clean.presenter.impl;

import android.content.Context;

import com.lorretec.ztools.clean.model.ICooldownModel;
import com.lorretec.ztools.clean.model.impl.CooldownModel;
import com.lorretec.ztools.clean.presenter.CooldownPresent;
import com.lorretec.ztools.clean.view.ICooldownView;
import com.pellenia.ztools.utils.installs.InstallAppInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CooldownPresentImpl implements CooldownPresent {

    private ICooldownView mCooldownView;
    /**
     * Overwritten by each scanBackgroundApps call, so only the latest scan can be disposed by
     * release.
     */
    private Disposable disposable;

    @Override
    public void scanBackgroundApps(Context context) {
        disposable = Observable.create(new ObservableOnSubscribe<List<InstallAppInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<InstallAppInfo>> e) throws Exception {
                // A fresh model per scan; every list handed to the listener becomes one onNext,
                // and nothing here completes the stream.
                new CooldownModel().scanBackgroundApps(context, new ICooldownModel.OnScanListener() {
                    @Override
                    public void result(List<InstallAppInfo> processInfos) {
                        e.onNext(processInfos);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<InstallAppInfo>>() {
                    @Override
                    public void accept(List<InstallAppInfo> infoList) throws Exception {
                        // Results arriving after release find a null view and are dropped.
                        if (mCooldownView != null) {
                            mCooldownView.onScanResult(infoList);
                        }
                    }
                });
    }

    @Override
    public void bindView(ICooldownView cooldownView) {
        mCooldownView = cooldownView;
    }

    @Override
    public void release() {
        // The view is cleared unconditionally, unlike the accelerate presenter, which checks
        // first; the effect is the same.
        mCooldownView = null;
        // Guards against release before any scan and against disposing twice.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
