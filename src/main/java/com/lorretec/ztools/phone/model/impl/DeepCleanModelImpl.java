/*
 * Builds the deep-clean screen's entries by running FileManager scans and turning each result into
 * a DeepCleanItemBean. loadMainEntry covers images, videos, music, documents and installers, and
 * loadListEntry covers big files, unused installers, residue and repeated files. Each helper
 * registers an OnScanListener whose onScanFinish stores the found list in the DeepCleanFileManager
 * singleton and writes a formatted total size onto the bean; the list-style helpers also get a
 * count title through setBeanData. The scans run inside an Observable subscribed on the IO
 * scheduler, and beans reach the callback on the Android main thread in the order they were
 * emitted.
 */
package com.lorretec.ztools.phone.model.impl;

import android.content.Context;

import com.lorretec.ztools.phone.R;
import com.lorretec.ztools.phone.bean.DeepCleanItemBean;
import com.lorretec.ztools.phone.bean.DeepCleanType;
import com.lorretec.ztools.phone.manager.DeepCleanFileManager;
import com.lorretec.ztools.phone.model.IDeepCleanModel;
import com.pellenia.ztools.utils.ByteChange;
import com.pellenia.ztools.utils.OnScanListener;
import com.pellenia.ztools.utils.files.FileManager;
import com.pellenia.ztools.utils.files.items.ImgFile;
import com.pellenia.ztools.utils.files.items.Music;
import com.pellenia.ztools.utils.files.items.Video;
import com.pellenia.ztools.utils.wx.CleanFileInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Fixes the model's bean type to DeepCleanItemBean, so every callback receives one bean per
 * category.
 */
public class DeepCleanModelImpl implements IDeepCleanModel<DeepCleanItemBean> {

    /**
     * Used both to obtain the FileManager instance and to read string resources in setBeanData.
     */
    private Context mContext;

    public DeepCleanModelImpl(Context context) {
        mContext = context;
    }

    /**
     * Emits five beans in the fixed order image, video, music, document, APK; the caller's
     * loadSuccess runs once per bean, so it must handle repeated calls rather than one call with a
     * full set.
     */
    @Override
    public void loadMainEntry(Callback<DeepCleanItemBean> callback) {
        Observable.create(new ObservableOnSubscribe<DeepCleanItemBean>() {
            @Override
            public void subscribe(ObservableEmitter<DeepCleanItemBean> emitter) throws Exception {
                // Each helper runs its scan on the IO thread chosen by subscribeOn; an exception
                // thrown by any of them ends the sequence, so the later categories are not emitted
                // and onError reports the exception instead.
                emitter.onNext(getImageBean());
                emitter.onNext(getVideoBean());
                emitter.onNext(getMusicBean());
                emitter.onNext(getDocumentBean());
                emitter.onNext(getApkBean());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeepCleanItemBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DeepCleanItemBean bean) {
                        callback.loadSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage can return null for an exception built without a message, and
                        // that null is passed on as msg.
                        callback.loadFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Scans images through getImagesByName; when the scan finishes, the list is cached so
     * getImageList returns it, and the total bytes are summed from getSize. The bean is returned
     * right after the scan call, and setSize runs only inside onScanFinish, so a scan that ends in
     * onScanFailure leaves this method without setting a size.
     */
    private DeepCleanItemBean getImageBean() {
        final DeepCleanItemBean bean = new DeepCleanItemBean(DeepCleanType.IMAGE);
        FileManager.getInstance(mContext).getImagesByName(new OnScanListener<ImgFile>() {
            @Override
            public void onScanStart() {

            }

            @Override
            public void onScanProgress(String progress, ImgFile obj) {

            }

            @Override
            public void onScanPackage(ImgFile obj) {

            }

            @Override
            public void onScanFinish(List<ImgFile> lst) {
                // The list is stored before the sum and stored even when it is empty, so the
                // getter returns the same list object the total was computed from.
                DeepCleanFileManager.getInstance().setImageList(lst);
                long size = 0;
                // An empty list gives a total of 0, which is still passed to ByteChange.change;
                // unlike setBeanData, there is no not-found text here.
                for (ImgFile imgFile : lst) {
                    size += imgFile.getSize();
                }
                // Example: files of 1,000 and 2,500 bytes give size 3,500, and
                // ByteChange.change(3500) supplies the display string.
                bean.setSize(ByteChange.change(size));
            }

            @Override
            public void onScanFailure(String msg) {

            }
        });
        return bean;
    }

    /**
     * Same flow as getImageBean but for videos: the list is cached with setVideoList and
     * Video.getSize values are summed into the displayed total.
     */
    private DeepCleanItemBean getVideoBean() {
        final DeepCleanItemBean bean = new DeepCleanItemBean(DeepCleanType.VIDEO);
        FileManager.getInstance(mContext).getVideos(new OnScanListener<Video>() {
            @Override
            public void onScanStart() {

            }

            @Override
            public void onScanProgress(String progress, Video obj) {

            }

            @Override
            public void onScanPackage(Video obj) {

            }

            @Override
            public void onScanFinish(List<Video> lst) {
                DeepCleanFileManager.getInstance().setVideoList(lst);
                long size = 0;
                for (Video file : lst) {
                    size += file.getSize();
                }
                bean.setSize(ByteChange.change(size));
            }

            @Override
            public void onScanFailure(String msg) {

            }
        });
        return bean;
    }

    /**
     * Music follows the same pattern, with the list cached through setMusicList and each
     * Music.getSize added to the total.
     */
    private DeepCleanItemBean getMusicBean() {
        final DeepCleanItemBean bean = new DeepCleanItemBean(DeepCleanType.MUSIC);
        FileManager.getInstance(mContext).getMusics(new OnScanListener<Music>() {
            @Override
            public void onScanStart() {

            }

            @Override
            public void onScanProgress(String progress, Music obj) {

            }

            @Override
            public void onScanPackage(Music obj) {

            }

            @Override
            public void onScanFinish(List<Music> lst) {
                DeepCleanFileManager.getInstance().setMusicList(lst);
                long size = 0;
                for (Music music : lst) {
                    size += music.getSize();
                }
                bean.setSize(ByteChange.change(size));
            }

            @Override
            public void onScanFailure(String msg) {

            }
        });
        return bean;
    }

    /**
     * Documents arrive as CleanFileInfo, whose byte count comes from getLength rather than
     * getSize; the list is cached with setDocumentList.
     */
    private DeepCleanItemBean getDocumentBean() {
        final DeepCleanItemBean bean = new DeepCleanItemBean(DeepCleanType.DOCUMENT);
        FileManager.getInstance(mContext).getDocumentFile(new OnScanListener<CleanFileInfo>() {
            @Override
            public void onScanStart() {

            }

            @Override
            public void onScanProgress(String progress, CleanFileInfo obj) {

            }

            @Override
            public void onScanPackage(CleanFileInfo obj) {

            }

            @Override
            public void onScanFinish(List<CleanFileInfo> lst) {
                DeepCleanFileManager.getInstance().setDocumentList(lst);
                long size = 0;
                for (CleanFileInfo info : lst) {
                    size += info.getLength();
                }
                bean.setSize(ByteChange.change(size));
            }

            @Override
            public void onScanFailure(String msg) {

            }
        });
        return bean;
    }

    /**
     * Installers come from getApkFile and are totalled by getLength like documents, then stored
     * with setApkList.
     */
    private DeepCleanItemBean getApkBean() {
        final DeepCleanItemBean bean = new DeepCleanItemBean(DeepCleanType.APK);
        FileManager.getInstance(mContext).getApkFile(new OnScanListener<CleanFileInfo>() {
            @Override
            public void onScanStart() {

            }

            @Override
            public void onScanProgress(String progress, CleanFileInfo obj) {

            }

            @Override
            public void onScanPackage(CleanFileInfo obj) {

            }

            @Override
            public void onScanFinish(List<CleanFileInfo> lst) {
                DeepCleanFileManager.getInstance().setApkList(lst);
                long size = 0;
                for (CleanFileInfo info : lst) {
                    size += info.getLength();
                }
                bean.setSize(ByteChange.change(size));
            }

            @Override
            public void onScanFailure(String msg) {

            }
        });
        return bean;
    }

    /**
     * Uses the same pipeline as loadMainEntry for the four list-style categories, emitted as big
     * files, unused installers, residue and repeated files; these beans also carry a title set in
     * setBeanData.
     */
    @Override
    public void loadListEntry(Callback<DeepCleanItemBean> callback) {
        // An exception from any helper inside this lambda becomes onError on the main thread, just
        // as in the anonymous subscriber of loadMainEntry.
        Observable.<DeepCleanItemBean>create(emitter -> {
            emitter.onNext(getBigFileBean());
            emitter.onNext(getUnusedBean());
            emitter.onNext(getResidual());
            emitter.onNext(getRepeatFile());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeepCleanItemBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DeepCleanItemBean bean) {
                        callback.loadSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.loadFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The finished list, its total and its title are all handled by setBeanData, which picks the
     * BIG_FILE branch from the type given to the bean here.
     */
    private DeepCleanItemBean getBigFileBean() {
        final DeepCleanItemBean bean = new DeepCleanItemBean(DeepCleanType.BIG_FILE);
        FileManager.getInstance(mContext).getBigFile(10, new OnScanListener<CleanFileInfo>() {
            @Override
            public void onScanStart() {

            }

            @Override
            public void onScanProgress(String progress, CleanFileInfo obj) {

            }

            @Override
            public void onScanPackage(CleanFileInfo obj) {

            }

            @Override
            public void onScanFinish(List<CleanFileInfo> lst) {
                // setBeanData relies on the bean's type, fixed in the constructor above, to choose
                // which manager list receives lst.
                setBeanData(bean, lst);
            }

            @Override
            public void onScanFailure(String msg) {

            }
        });
        return bean;
    }

    /**
     * Scans through getUnusedApk; setBeanData routes the result to setUnusedApkList because this
     * bean was built with UNUSED_APK.
     */
    private DeepCleanItemBean getUnusedBean() {
        final DeepCleanItemBean bean = new DeepCleanItemBean(DeepCleanType.UNUSED_APK);
        FileManager.getInstance(mContext).getUnusedApk(new OnScanListener<CleanFileInfo>() {
            @Override
            public void onScanStart() {

            }

            @Override
            public void onScanProgress(String progress, CleanFileInfo obj) {

            }

            @Override
            public void onScanPackage(CleanFileInfo obj) {

            }

            @Override
            public void onScanFinish(List<CleanFileInfo> lst) {
                setBeanData(bean, lst);
            }

            @Override
            public void onScanFailure(String msg) {

            }
        });
        return bean;
    }

    /**
     * The RESIDUAL type makes setBeanData store the result with setResidualList and use the
     * residual title resource.
     */
    private DeepCleanItemBean getResidual() {
        final DeepCleanItemBean bean = new DeepCleanItemBean(DeepCleanType.RESIDUAL);
        FileManager.getInstance(mContext).getResidual(new OnScanListener<CleanFileInfo>() {
            @Override
            public void onScanStart() {

            }

            @Override
            public void onScanProgress(String progress, CleanFileInfo obj) {

            }

            @Override
            public void onScanPackage(CleanFileInfo obj) {

            }

            @Override
            public void onScanFinish(List<CleanFileInfo> lst) {
                setBeanData(bean, lst);
            }

            @Override
            public void onScanFailure(String msg) {

            }
        });
        return bean;
    }

    /**
     * The REPEAT_FILE type sends the result to setRepeatList and formats the repeat-file title.
     */
    private DeepCleanItemBean getRepeatFile() {
        final DeepCleanItemBean bean = new DeepCleanItemBean(DeepCleanType.REPEAT_FILE);
        FileManager.getInstance(mContext).getRepeatFile(new OnScanListener<CleanFileInfo>() {
            @Override
            public void onScanStart() {

            }

            @Override
            public void onScanProgress(String progress, CleanFileInfo obj) {

            }

            @Override
            public void onScanPackage(CleanFileInfo obj) {

            }

            @Override
            public void onScanFinish(List<CleanFileInfo> lst) {
                setBeanData(bean, lst);
            }

            @Override
            public void onScanFailure(String msg) {

            }
        });
        return bean;
    }

    /**
     * Shared finish step for the four list-style helpers: it totals CleanFileInfo.getLength over
     * lst, sets either the formatted total or the not_found text, formats a title with the file
     * count, and caches lst in the matching DeepCleanFileManager list.
     */
    private void setBeanData(DeepCleanItemBean bean, List<CleanFileInfo> lst) {
        long size = 0;
        for (CleanFileInfo info : lst) {
            size += info.getLength();
        }
        // A zero total covers both an empty list and a list whose files all have length 0. For
        // example, three zero-length files show not_found while the title still counts 3.
        if (size != 0) {
            bean.setSize(ByteChange.change(size));
        } else {
            bean.setSize(mContext.getString(R.string.not_found));
        }
        // The title stays empty for any type outside the four cases, and then no list is cached.
        String title = "";
        switch (bean.getType()) {
            case DeepCleanType.BIG_FILE:
                // The resource is used as a String.format pattern filled with lst.size(); for
                // example, a list of 4 entries formats the pattern with 4, even when the total was
                // 0.
                title = String.format(mContext.getString(R.string.dc_below_title_big_file), lst.size());
                // The list is cached even when it is empty, and it replaces any earlier big-file
                // list.
                DeepCleanFileManager.getInstance().setBigFileList(lst);
                break;
            case DeepCleanType.UNUSED_APK:
                title = String.format(mContext.getString(R.string.dc_below_title_apk), lst.size());
                DeepCleanFileManager.getInstance().setUnusedApkList(lst);
                break;
            case DeepCleanType.RESIDUAL:
                title = String.format(mContext.getString(R.string.dc_below_title_residual), lst.size());
                DeepCleanFileManager.getInstance().setResidualList(lst);
                break;
            case DeepCleanType.REPEAT_FILE:
                title = String.format(mContext.getString(R.string.dc_below_title_repeat_file), lst.size());
                DeepCleanFileManager.getInstance().setRepeatList(lst);
                break;
        }
        bean.setTitle(title);
    }
}
