/*
 * Video scan view: receives the found videos, or is told none were found.
 */
package com.lorretec.ztools.clean.view;

import com.pellenia.ztools.utils.files.items.Video;

import java.util.List;

public interface IVideoCleanView {
    void onResult(List<Video> result);
    void onEmpty();
}
