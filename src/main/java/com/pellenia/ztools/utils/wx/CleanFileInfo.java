/*
 * Snapshot of one file found by a scan. The constructor reads the path, size, modification time
 * and name from the File once, so later changes on disk do not show here. The selection flag and
 * the tag are the only fields that change after construction, and callers set them.
 */
package com.pellenia.ztools.utils.wx;

import java.io.File;

public class CleanFileInfo {
    private boolean isSelected;
    private String tag;
    private File mFile;
    private String name;
    private String path;
    private long length;
    private long lastModify;
    private int type;

    /**
     * Type 0 matches none of the CleanFileType constants, which run from 1 to 7.
     */
    public CleanFileInfo(File file) {
        this(0, file);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getLength() {
        return length;
    }

    public long getLastModify() {
        return lastModify;
    }

    public int getType() {
        return type;
    }

    public File getFile() {
        return mFile;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public CleanFileInfo(int fileType, File file) {
        mFile = file;
        type = fileType;
        path = file.getAbsolutePath();
        length = file.length();
        lastModify = file.lastModified();
        name = file.getName();
    }
}
