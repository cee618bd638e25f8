/*
 * Groups CleanFileType codes: FILE or CACHE in one group, PICTURE or VIDEO as media; other codes
 * match neither.
 */
package com.pellenia.ztools.utils.wx;

/**
 * 文档分类
 * */
public class FileCategory {
    public static boolean isFileOrCache(int type){
        return CleanFileType.FILE == type || CleanFileType.CACHE == type;
    }
    public static boolean isMedia(int type){
        return CleanFileType.PICTURE == type || CleanFileType.VIDEO == type;
    }
}
