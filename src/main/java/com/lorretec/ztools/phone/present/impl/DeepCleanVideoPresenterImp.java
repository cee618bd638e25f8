/*
 * Hands the video list from DeepCleanFileManager unchanged to the bound view, or shows the empty
 * view when it holds no items. bindView must be called before checkIfHasVideo.
 */
package com.lorretec.ztools.phone.present.impl;

import com.lorretec.ztools.phone.manager.DeepCleanFileManager;
import com.lorretec.ztools.phone.present.IDeepCleanVideoPresener;
import com.lorretec.ztools.phone.view.IDeepCleanVideoView;
import com.pellenia.ztools.utils.files.items.Video;

import java.util.List;

public class DeepCleanVideoPresenterImp implements IDeepCleanVideoPresener {

    IDeepCleanVideoView mView;

    @Override
    public void checkIfHasVideo() {
        List<Video> videoList = DeepCleanFileManager.getInstance().getVideoList();
        // The list must be non-null; only its size is tested.
        if (videoList.size() != 0) {
            mView.showResultView(videoList);
        } else {
            mView.showEmptyView();
        }
    }

    @Override
    public void bindView(IDeepCleanVideoView mView) {
        this.mView = mView;
    }

    @Override
    public void release() {

    }
}
