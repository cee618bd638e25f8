package com.pellenia.ztools.utils.files.items;

/**
 * A video file found by FileManager.getVideos. Path and size are read once, at scan time.
 */
public class Video {
    private final String path;
    private final long size;

    public Video(String path, long size) {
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
