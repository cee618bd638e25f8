/*
 * Runs the QQ chat scan on an io thread and delivers each list of ChatCleanBean to the bound view
 * on the main thread. scan wraps QQCleanModel's listener in an RxJava Observable; results go to
 * onScanResult, and any error reaches the view as onScanResult with null. The view and the
 * subscription handle are shared with bindView and release, which drops the view and disposes the
 * scan.
 */
package com.lorretec.ztools.clean.presenter.impl;

import android.content.Context;

import com.lorretec.ztools.clean.bean.ChatCleanBean;
import com.lorretec.ztools.clean.model.IQQCleanModel;
import com.lorretec.ztools.clean.model.impl.QQCleanModel;
import com.lorretec.ztools.clean.presenter.QQCleanPresent;
import com.lorretec.ztools.clean.view.IQQCleanView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class QQCleanPresentImpl implements QQCleanPresent {

    private IQQCleanView mQQCleanView;
    /**
     * Holds the latest scan's subscription; a second scan overwrites it, leaving release to
     * dispose only that one.
     */
    private Disposable disposable;

    @Override
    public void scan(Context context) {
        // The Disposable returned by subscribe is stored directly, so it exists as soon as scan
        // returns.
        disposable = Observable.create(new ObservableOnSubscribe<List<ChatCleanBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChatCleanBean>> e) throws Exception {
                // A new model per scan; each list reported becomes one onNext, and the emitter is
                // not completed here.
                new QQCleanModel().scan(context, new IQQCleanModel.ScanListener() {
                    @Override
                    public void onResult(List<ChatCleanBean> chatCleanBeans) {
                        e.onNext(chatCleanBeans);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChatCleanBean>>() {
                    @Override
                    public void accept(List<ChatCleanBean> chatCleanBeans) throws Exception {
                        // Results that arrive after release meet a null view and are discarded.
                        if (mQQCleanView != null) {
                            mQQCleanView.onScanResult(chatCleanBeans);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed scan takes the view's no-result path instead of crashing.
                        if (mQQCleanView != null) {
                            mQQCleanView.onScanResult(null);
                        }
                    }
                });

    }

    @Override
    public void bindView(IQQCleanView baseView) {
        mQQCleanView = baseView;
    }

    @Override
    public void release() {
        mQQCleanView = null;

        // The null check covers release without a prior scan; isDisposed avoids disposing twice.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
