package com.pellenia.ztools.utils.wx;

/**
 * 文档分类
 */
public class CleanFileType {
    /**
     * 文件
     */
    public static final int FILE = 1;
    /**
     * 缓存
     */
    public static final int CACHE = 2;
    /**
     * 下载
     */
    public static final int DOWNLOAD = 3;
    /**
     * 图片
     */
    public static final int PICTURE = 4;
    /**
     * 视频
     */
    public static final int VIDEO = 5;
    /**
     * 语音
     */
    public static final int VOICE = 6;
    /**
     * 表情
     */
    public static final int EMOJI = 7;
}
