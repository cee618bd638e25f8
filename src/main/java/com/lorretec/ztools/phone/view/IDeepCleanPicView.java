/*
 * Display callbacks for image results: raw ImgFile items or an empty state.
 */
package com.lorretec.ztools.phone.view;

import com.pellenia.ztools.utils.files.items.ImgFile;

import java.util.List;

public interface IDeepCleanPicView {
    void showResultView(List<ImgFile> list);

    void showEmptyView();
}
