package com.pellenia.ztools.bean;

import java.util.List;

/**
 * One page of CommonFilePagerActivity: the shared file list and the order it is shown in
 * (0 newest, 1 oldest, 2 largest, 3 smallest).
 */
public class FilePagerItem {
    private final int layoutType;
    private final List<FileItem> contentList;

    /**
     * The first argument is not read by any page.
     */
    public FilePagerItem(int unused, int layoutType, List<FileItem> contentList) {
        this.layoutType = layoutType;
        this.contentList = contentList;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public List<FileItem> getContentList() {
        return contentList;
    }
}
