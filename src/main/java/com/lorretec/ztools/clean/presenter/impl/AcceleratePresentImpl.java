/*
 * Runs the background-app scan off the main thread and hands each result list to the bound
 * accelerate view. scanBackgroundApps wraps AccelerateModel's callback in an RxJava Observable
 * that subscribes on the io scheduler and observes on the Android main thread, so the view is
 * always called on the UI thread. bindView, release and the scan share the view field and the
 * subscription handle; release drops the view and cancels the pending subscription.
 */
package com.lorretec.ztools.clean.presenter.impl;

import android.content.Context;

import com.lorretec.ztools.clean.model.IAccelerateModel;
import com.lorretec.ztools.clean.model.impl.AccelerateModel;
import com.lorretec.ztools.clean.presenter.AcceleratePresent;
import com.lorretec.ztools.clean.view.IAccelerateView;
import com.pellenia.ztools.utils.installs.InstallAppInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AcceleratePresentImpl implements AcceleratePresent {

    private IAccelerateView mAccelerateView;
    /**
     * Handle of the latest scan subscription; each scan call overwrites it, so release disposes
     * only the most recent one.
     */
    private Disposable disposable;

    @Override
    public void scanBackgroundApps(Context context) {
        disposable = Observable.create(new ObservableOnSubscribe<List<InstallAppInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<InstallAppInfo>> e) throws Exception {
                // A new model is created for every scan, and each list it reports is forwarded as
                // onNext; the emitter is not completed here, so the subscription stays open until
                // disposed.
                new AccelerateModel().scanBackgroundApps(context, new IAccelerateModel.OnScanListener() {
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
                        // The view may have been released while the scan ran, so a null view
                        // simply drops the result.
                        if (null != mAccelerateView) {
                            mAccelerateView.onScanResult(infoList);
                        }
                    }
                });
    }


    @Override
    public void bindView(IAccelerateView accelerateView) {
        this.mAccelerateView = accelerateView;
    }

    @Override
    public void release() {
        if (null != mAccelerateView) {
            mAccelerateView = null;
        }

        // The null check covers release before any scan; disposing stops any later model results
        // from reaching the consumer.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
