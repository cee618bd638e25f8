/*
 * Maps the document list from DeepCleanFileManager to unchecked FileItem rows and hands them to
 * the bound view, or shows the empty view for a null or empty list. mView must be bound first,
 * since it is dereferenced without a check. release does nothing.
 */
package com.lorretec.ztools.phone.present.impl;

import androidx.documentfile.provider.DocumentFile;

import com.lorretec.ztools.phone.manager.DeepCleanFileManager;
import com.lorretec.ztools.phone.present.IDeepCleanDocPresenter;
import com.lorretec.ztools.phone.view.IDeepCleanDocView;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.utils.wx.CleanFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeepCleanDocPresenterImp implements IDeepCleanDocPresenter {

    IDeepCleanDocView mView;
    @Override
    public void bindView(IDeepCleanDocView mView) {
        this.mView = mView;
    }

    @Override
    public void release() {

    }

    @Override
    public void checkIfHasFile() {
        List<CleanFileInfo> documentList = DeepCleanFileManager.getInstance().getDocumentList();
        // A null list from the manager takes the same empty-view branch as a list with no items.
        if (documentList != null && documentList.size()>0){
            List<FileItem> mFileItemList = new ArrayList<>();
            for (CleanFileInfo mCleanFileInfo : documentList) {
                FileItem mItem = new FileItem();
                mItem.setCheck(false);
                // Each path becomes a file-backed DocumentFile; fromFile does not check that the
                // file still exists.
                mItem.setDocumentFile(DocumentFile.fromFile(new File(mCleanFileInfo.getPath())));
                mFileItemList.add(mItem);
            }
            mView.showResultView(mFileItemList);
        } else {
            mView.showEmptyView();
        }
    }
}
