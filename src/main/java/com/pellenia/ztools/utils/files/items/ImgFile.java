package com.pellenia.ztools.utils.files.items;

/**
 * An image file found by FileManager.getImagesByName. Path and size are read once, at scan time.
 */
public class ImgFile {
    private final String path;
    private final long size;

    public ImgFile(String path, long size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
