/*
 * Passes the image list from DeepCleanFileManager to the bound view as is, or shows the empty view
 * when it is empty. bindView must run before checkIfHasPic.
 */
package com.lorretec.ztools.phone.present.impl;

import com.lorretec.ztools.phone.manager.DeepCleanFileManager;
import com.lorretec.ztools.phone.present.IDeepCleanPicPresenter;
import com.lorretec.ztools.phone.view.IDeepCleanPicView;
import com.pellenia.ztools.utils.files.items.ImgFile;

import java.util.List;

public class DeepCleanPicPresenterImp implements IDeepCleanPicPresenter {

    IDeepCleanPicView mView;

    @Override
    public void checkIfHasPic() {
        List<ImgFile> imageList = DeepCleanFileManager.getInstance().getImageList();
        // getImageList must not return null, because size is read directly.
        if (imageList.size() != 0) {
            mView.showResultView(imageList);
        } else {
            mView.showEmptyView();
        }
    }

    @Override
    public void bindView(IDeepCleanPicView mView) {
        this.mView = mView;
    }

    @Override
    public void release() {

    }
}
