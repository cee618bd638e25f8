package com.pellenia.ztools.utils.qqfiles;

import androidx.documentfile.provider.DocumentFile;

import java.util.HashSet;
import java.util.Set;

/**
 * The files of one category and their total size. The list is empty until setList is called.
 */
public class FileDesc {
    public long totalSize;
    private int type;
    private Set<DocumentFile> list = new HashSet<>();

    public void setType(int type) {
        this.type = type;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public Set<DocumentFile> getList() {
        return list;
    }

    public void setList(Set<DocumentFile> list) {
        this.list = list;
    }
}
