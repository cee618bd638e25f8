package com.pellenia.ztools.utils.files.items;

/**
 * An audio file found by FileManager.getMusics. Path and size are read once, at scan time.
 */
public class Music {
    private final String path;
    private final long size;

    public Music(String path, long size) {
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
