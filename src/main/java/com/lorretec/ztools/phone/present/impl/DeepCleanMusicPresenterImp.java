/*
 * Converts music entries from DeepCleanFileManager into unchecked FileItem rows for the bound
 * view, showing the empty view when there are none. bindView must come first, since mView is used
 * directly.
 */
package com.lorretec.ztools.phone.present.impl;

import androidx.documentfile.provider.DocumentFile;

import com.lorretec.ztools.phone.manager.DeepCleanFileManager;
import com.lorretec.ztools.phone.present.IDeepCleanMusicPresenter;
import com.lorretec.ztools.phone.view.IDeepCleanMusicView;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.utils.files.items.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeepCleanMusicPresenterImp implements IDeepCleanMusicPresenter {

    IDeepCleanMusicView mView;

    @Override
    public void bindView(IDeepCleanMusicView mView) {
        this.mView = mView;
    }

    @Override
    public void release() {

    }

    @Override
    public void checkIfHasMusic() {
        List<Music> list = DeepCleanFileManager.getInstance().getMusicList();
        // The list is dereferenced without a null check, so getMusicList must return a list, even
        // if empty.
        if (list.size() != 0) {
            List<FileItem> fileItems = new ArrayList<>();
            for (Music nextMusic : list) {
                FileItem mItem = new FileItem();
                mItem.setCheck(false);
                // Each Music path becomes a file-backed DocumentFile wrapped in an unchecked item.
                mItem.setDocumentFile(DocumentFile.fromFile(new File(nextMusic.getPath())));
                fileItems.add(mItem);
            }
            mView.showResultView(fileItems);
        } else {
            mView.showEmptyView();
        }
    }
}
