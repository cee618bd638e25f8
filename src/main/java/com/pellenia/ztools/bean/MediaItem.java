/*
 * Describes one media entry: a display size string, an optional drawable, thumbnail path or
 * DocumentFile, a byte count and a selection flag; each constructor fills a different subset of
 * these.
 */
package com.pellenia.ztools.bean;

import android.graphics.drawable.Drawable;

import androidx.documentfile.provider.DocumentFile;

public class MediaItem {

    /**
     * Display text for the size, separate from byteSize, which only setByteSize sets and which is
     * otherwise 0.
     */
    private String mSize;

    private Drawable mDrawable;

    private DocumentFile mFile;

    private String mThumbPath;

    private boolean isSelected;

    private long byteSize;


    public long getByteSize() {
        return byteSize;
    }

    public void setByteSize(long byteSize) {
        this.byteSize = byteSize;
    }

    public String getSize() {
        return mSize;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    /**
     * Null unless the four-argument constructor or setDocumentFile supplied a file.
     */
    public DocumentFile getDocumentFile() {
        return mFile;
    }

    public void setDocumentFile(DocumentFile file) {
        mFile = file;
    }


    /**
     * Leaves size, drawable and file null and sets only the thumbnail path and the selection.
     */
    public MediaItem(String mp,boolean isSelected) {

        mThumbPath = mp;
        this.isSelected = isSelected;
    }

    public MediaItem(String size, String mp,boolean isSelected) {

        mSize = size;
        mThumbPath = mp;
        this.isSelected = isSelected;
    }

    public MediaItem(String size, Drawable drawable,boolean isSelected) {

        mSize = size;
        mDrawable = drawable;
        this.isSelected = isSelected;
    }

    public MediaItem(DocumentFile file, String size, Drawable drawable,boolean isSelected) {

        mFile = file;
        mSize = size;
        mDrawable = drawable;
        this.isSelected = isSelected;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    public void setSize(String size) {
        mSize = size;
    }
}
