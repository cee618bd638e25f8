/*
 * Abstract frame layout that creates its one child view through a subclass hook and then has the
 * subclass load data, all inside the constructor. mFilePagerItem is assigned before init and
 * loadFileList run, so overrides can read it, but subclass fields are not yet initialized at that
 * point.
 */
package com.pellenia.ztools.ui.widget.chat;

import android.content.Context;
import android.widget.FrameLayout;

import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.bean.FilePagerItem;
import com.pellenia.ztools.ui.widget.expandable.FileExpandableView;

import java.util.List;

public abstract class CommonChatDescView<T extends FileExpandableView> extends FrameLayout {

    protected T mContentView;
    protected final FilePagerItem mFilePagerItem;
    private List<FileItem> mSelectFileList;

    public CommonChatDescView(Context context, FilePagerItem filePagerItem, boolean isScrollEnable) {
        super(context);
        mFilePagerItem = filePagerItem;
        init(isScrollEnable);
        loadFileList();
    }


    /**
     * Returns the pager item's full content list, whatever the selection state.
     */
    public List<FileItem> getAllItemList() {
        return mFilePagerItem.getContentList();
    }

    /**
     * The constructor's isScrollEnable argument arrives here as defSelected and is passed to
     * initContentView unchanged.
     */
    public void init(boolean defSelected) {
        mContentView = initContentView(defSelected);
        addView(mContentView);
    }

    public abstract T initContentView(boolean defSelected);

    public abstract void loadFileList();

    public abstract void selectAll(boolean isSelectAll);

    public abstract List<FileItem> getSelectFileList();
}
