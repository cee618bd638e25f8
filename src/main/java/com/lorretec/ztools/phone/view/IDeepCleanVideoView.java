/*
 * Display callbacks for video results: raw Video items or an empty state.
 */
package com.lorretec.ztools.phone.view;

import com.pellenia.ztools.utils.files.items.Video;

import java.util.List;

public interface IDeepCleanVideoView {
    void showResultView(List<Video> videoList);

    void showEmptyView();
}
