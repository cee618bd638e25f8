/*
 * Holds, in one process-wide instance, the file lists found by the deep-clean scans so other code
 * can read them after a scan finishes. DeepCleanModelImpl writes each list from its onScanFinish
 * callbacks, and the getters hand back those same list references. Each getter returns null until
 * its setter has run, so readers depend on the matching scan having finished first.
 */
package com.lorretec.ztools.phone.manager;

import com.pellenia.ztools.utils.files.items.ImgFile;
import com.pellenia.ztools.utils.files.items.Music;
import com.pellenia.ztools.utils.files.items.Video;
import com.pellenia.ztools.utils.wx.CleanFileInfo;

import java.util.List;

public class DeepCleanFileManager {

    /**
     * Each field keeps the caller's list by reference; the setters do not copy, so later changes
     * to a passed list show through the getters.
     */
    private List<ImgFile> imageList; //图片列表
    private List<Video> videoList; //视频列表
    private List<Music> musicList; //音乐列表
    private List<CleanFileInfo> documentList; //文档列表
    private List<CleanFileInfo> apkList; //安装包列表
    private List<CleanFileInfo> bigFileList; //大文件列表
    private List<CleanFileInfo> unusedApkList; //闲置安装包列表
    private List<CleanFileInfo> ResidualList; //残留列表
    private List<CleanFileInfo> repeatList; //重复文件列表

    /**
     * Returns the one instance held by InnerHolder, which is created on the first call through
     * class initialization, and the JVM runs that only once.
     */
    public static DeepCleanFileManager getInstance() {
        return InnerHolder.manager;
    }

    public void setImageList(List<ImgFile> imageList) {
        this.imageList = imageList;
    }

    public void setVideoList(List<Video> videoList) {
        this.videoList = videoList;
    }

    public void setMusicList(List<Music> musicList) {
        this.musicList = musicList;
    }

    public void setDocumentList(List<CleanFileInfo> documentList) {
        this.documentList = documentList;
    }

    public void setApkList(List<CleanFileInfo> apkList) {
        this.apkList = apkList;
    }

    public void setBigFileList(List<CleanFileInfo> bigFileList) {
        this.bigFileList = bigFileList;
    }

    public void setUnusedApkList(List<CleanFileInfo> unusedApkList) {
        this.unusedApkList = unusedApkList;
    }

    /**
     * Writes the capitalized ResidualList field, which getResidualList reads back.
     */
    public void setResidualList(List<CleanFileInfo> residualList) {
        ResidualList = residualList;
    }

    public void setRepeatList(List<CleanFileInfo> repeatList) {
        this.repeatList = repeatList;
    }

    public List<ImgFile> getImageList() {
        return imageList;
    }

    public List<Video> getVideoList() {
        return videoList;
    }

    public List<Music> getMusicList() {
        return musicList;
    }

    public List<CleanFileInfo> getDocumentList() {
        return documentList;
    }

    public List<CleanFileInfo> getApkList() {
        return apkList;
    }

    public List<CleanFileInfo> getBigFileList() {
        return bigFileList;
    }

    public List<CleanFileInfo> getUnusedApkList() {
        return unusedApkList;
    }

    public List<CleanFileInfo> getResidualList() {
        return ResidualList;
    }

    public List<CleanFileInfo> getRepeatList() {
        return repeatList;
    }

    /**
     * The manager is not built until getInstance first touches this holder class.
     */
    private static class InnerHolder {
        static DeepCleanFileManager manager = new DeepCleanFileManager();
    }
}
