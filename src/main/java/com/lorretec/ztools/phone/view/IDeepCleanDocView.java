/*
 * Display callbacks for document results: a FileItem list or an empty state.
 */
package com.lorretec.ztools.phone.view;

import com.pellenia.ztools.bean.FileItem;

import java.util.List;

public interface IDeepCleanDocView {
    void showResultView(List<FileItem> list);

    void showEmptyView();
}
