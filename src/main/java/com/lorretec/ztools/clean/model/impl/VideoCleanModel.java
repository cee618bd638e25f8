/*
 * Asks FileManager for the device's videos and maps its scan callbacks onto the listener. A
 * non-empty result goes to onResult, while an empty result or a failure both end in onEmpty. Start
 * and progress events are only logged under TAG.
 */
package com.lorretec.ztools.clean.model.impl;

import android.content.Context;

import com.lorretec.ztools.clean.model.IVideoCleanModel;
import com.pellenia.ztools.utils.CommonLogUtil;
import com.pellenia.ztools.utils.OnScanListener;
import com.pellenia.ztools.utils.files.FileManager;
import com.pellenia.ztools.utils.files.items.Video;

import java.util.List;

public class VideoCleanModel implements IVideoCleanModel {
    private final String TAG = "MSCleaner";

    @Override
    public void scanShortVideo(Context context, ScanListener listener) {
        FileManager.getInstance(context).getVideos(new OnScanListener<Video>() {
            @Override
            public void onScanStart() {
                CommonLogUtil.d(TAG, "Video onScanStart");
            }

            @Override
            public void onScanProgress(String v, Video video) {
                CommonLogUtil.d(TAG, "Video onScanProgress: " + v);
            }

            @Override
            public void onScanPackage(Video video) {

            }

            @Override
            public void onScanFinish(List<Video> videos) {
                CommonLogUtil.d(TAG, String.format("Video onScanFinish,has %s data", videos.size()));
                // Zero videos is reported as onEmpty rather than an empty onResult, so onResult
                // always gets at least one item.
                if (videos.size() == 0) {
                    listener.onEmpty();
                } else {
                    listener.onResult(videos);
                }
            }

            @Override
            public void onScanFailure(String message) {
                CommonLogUtil.d(TAG, "Video onScanFailure: " + message);
                // A failure reaches the listener only as onEmpty; the message itself goes only to
                // the log.
                listener.onEmpty();
            }
        });
    }
}
