/*
 * Turns APK paths from the shared DeepCleanFileManager into unchecked FileItem rows for the bound
 * view, or shows the empty view when none exist. bindView must run before checkIfHasAPK, because
 * mView is used without a null check and an unbound presenter throws NullPointerException. release
 * holds nothing to free.
 */
package com.lorretec.ztools.phone.present.impl;

import androidx.documentfile.provider.DocumentFile;

import com.lorretec.ztools.phone.manager.DeepCleanFileManager;
import com.lorretec.ztools.phone.present.IDeepCleanAPKPresenter;
import com.lorretec.ztools.phone.view.IDeepCleanAPKView;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.utils.wx.CleanFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeepCleanAPKPresenterImp implements IDeepCleanAPKPresenter {

    IDeepCleanAPKView mView;

    @Override
    public void bindView(IDeepCleanAPKView mView) {
        this.mView = mView;
    }

    @Override
    public void release() {

    }

    @Override
    public void checkIfHasAPK(Boolean mIsUnusedAPK) {
        // True selects the unused-APK list and false the full APK list; a null Boolean throws
        // NullPointerException on unboxing.
        List<CleanFileInfo> mList = mIsUnusedAPK ? DeepCleanFileManager.getInstance().getUnusedApkList() : DeepCleanFileManager.getInstance().getApkList();

        /**
         * 有Apk文件
         */
        if (mList != null && mList.size() > 0) {
            List<FileItem> mFileItemList = new ArrayList<>();
            for (CleanFileInfo mCleanFileInfo : mList) {
                FileItem mItem = new FileItem();
                mItem.setCheck(false);
                // Every item starts unchecked and wraps a DocumentFile built from the scanned
                // path.
                mItem.setDocumentFile(DocumentFile.fromFile(new File(mCleanFileInfo.getPath())));
                mFileItemList.add(mItem);
            }
            mView.showResultView(mFileItemList);
        } else {
            mView.showEmptyView();
        }
    }
}
