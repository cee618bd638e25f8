/*
 * Pairs a DocumentFile with a checked flag.
 */
package com.pellenia.ztools.bean;

import android.os.Parcel;

import androidx.documentfile.provider.DocumentFile;

import java.io.Serializable;

public class FileItem implements Serializable{

    public boolean isCheck = false;

    /**
     * Transient, so Java serialization keeps only isCheck, and a deserialized item has a null
     * documentFile.
     */
    public transient DocumentFile documentFile;

    public FileItem() {}

    public DocumentFile getDocumentFile() {
        return documentFile;
    }

    public void setDocumentFile(DocumentFile documentFile) {
        this.documentFile = documentFile;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }


    /**
     * Reads a single byte from the parcel, where any nonzero value means checked; documentFile is
     * left null.
     */
    protected FileItem(Parcel in) {
        isCheck = in.readByte() != 0;
    }


}
