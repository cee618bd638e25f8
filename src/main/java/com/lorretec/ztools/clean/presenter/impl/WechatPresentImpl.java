/*
 * Runs the WeChat chat scan on an io thread and delivers each list of ChatCleanBean to the bound
 * view on the main thread. scan wraps WechatModel's listener in an RxJava Observable; results go
 * to onScanWechatResult, and any error reaches the view as onScanWechatResult with null. The view
 * and the subscription handle are shared with bindView and release, which drops the view and
 * disposes the scan.
 */
package com.lorretec.ztools.clean.presenter.impl;

import android.content.Context;

import com.lorretec.ztools.clean.bean.ChatCleanBean;
import com.lorretec.ztools.clean.model.IWechatModel;
import com.lorretec.ztools.clean.model.impl.WechatModel;
import com.lorretec.ztools.clean.presenter.WechatPresent;
import com.lorretec.ztools.clean.view.IWechatView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WechatPresentImpl implements WechatPresent {

    private IWechatView mWechatView;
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
                new WechatModel().scan(context, new IWechatModel.ScanListener() {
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
                    public void accept(List<ChatCleanBean> wechatBeans) throws Exception {
                        // Results that arrive after release meet a null view and are discarded.
                        if (mWechatView != null) {
                            mWechatView.onScanWechatResult(wechatBeans);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed scan takes the view's no-result path instead of crashing.
                        if (mWechatView != null) {
                            mWechatView.onScanWechatResult(null);
                        }
                    }
                });

    }

    @Override
    public void bindView(IWechatView baseView) {
        mWechatView = baseView;
    }

    @Override
    public void release() {
        mWechatView = null;
        // The null check covers release without a prior scan; isDisposed avoids disposing twice.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
