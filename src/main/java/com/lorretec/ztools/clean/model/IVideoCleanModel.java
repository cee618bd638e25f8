/*
 * Model contract for scanning short videos. ScanListener receives either onResult with the found
 * videos or onEmpty when there are none.
 */
package com.lorretec.ztools.clean.model;

import android.content.Context;

import com.pellenia.ztools.utils.files.items.Video;

import java.util.List;

public interface IVideoCleanModel {

    void scanShortVideo(Context context, ScanListener l);

    interface ScanListener {
        void onResult(List<Video> videoList);
        void onEmpty();
    }
}
