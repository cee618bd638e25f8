/*
 * Scans short videos with VideoCleanModel off the main thread and reports them to the bound
 * IVideoCleanView. The model's listener is bridged into an Observable: a result list becomes
 * onNext and reaches view.onResult, while an empty scan completes the stream and reaches
 * view.onEmpty; errors end at onEmpty too. Subscription and disposal run on the io scheduler and
 * observation on the main thread, and the Disposable is captured in onSubscribe so release can
 * cancel the scan.
 */
package com.lorretec.ztools.clean.presenter.impl;

import android.content.Context;

import com.lorretec.ztools.clean.model.IVideoCleanModel;
import com.lorretec.ztools.clean.model.impl.VideoCleanModel;
import com.lorretec.ztools.clean.presenter.VideoCleanPresenter;
import com.lorretec.ztools.clean.view.IVideoCleanView;
import com.pellenia.ztools.utils.files.items.Video;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class VideoCleanPresentImpl implements VideoCleanPresenter {

    /**
     * Set by bindView and cleared by release; every stream callback checks it for null before use.
     */
    IVideoCleanView mVideoCleanView;
    private Disposable disposable;

    @Override
    public void scanVideo(Context context) {
        // The return value is not kept; the handle is taken from onSubscribe instead, which runs
        // before any item is delivered.
        Observable.create(new ObservableOnSubscribe<List<Video>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Video>> e) throws Exception {
                new VideoCleanModel().scanShortVideo(context, new IVideoCleanModel.ScanListener() {

                    @Override
                    public void onEmpty() {
                        // Completing the stream routes an empty scan to onComplete and so to
                        // view.onEmpty; once completed, the emitter drops any later onNext.
                        e.onComplete();
                    }

                    @Override
                    public void onResult(final List<Video> videos) {
                        // Each list passed here becomes one onResult call on the main thread.
                        e.onNext(videos);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Video>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs as subscribe is called, so the handle is set before
                        // scanning starts and release can cancel even an early scan.
                        disposable = d;
                    }

                    @Override
                    public void onNext(List<Video> videos) {
                        // Skips results that arrive after release cleared the view.
                        if (mVideoCleanView != null) {
                            mVideoCleanView.onResult(videos);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed scan shows the empty state, so the view does not wait forever.
                        if (mVideoCleanView != null) {
                            mVideoCleanView.onEmpty();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Reached only through the model's onEmpty callback, since the bridge
                        // calls onComplete nowhere else.
                        if (mVideoCleanView != null) {
                            mVideoCleanView.onEmpty();
                        }
                    }
                });

    }

    @Override
    public void bindView(IVideoCleanView view) {
        mVideoCleanView = view;
    }

    @Override
    public void release() {
        if (null != mVideoCleanView) {
            mVideoCleanView = null;
        }

        // Disposal is scheduled on io because of unsubscribeOn; the null check covers release
        // before any scan.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
