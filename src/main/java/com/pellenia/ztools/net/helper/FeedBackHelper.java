/*
 * Sends one feedback entry through FeedBackHttpLoader and turns the loader's four callbacks into a
 * two-way success or failure signal. A single lazily created instance is shared, but the listener
 * lives in a static field that each getInstance call replaces, so the last caller's listener
 * receives the result of every request still running. Only onLoadFinish with a true result counts
 * as success; an error, a cancel and a false result all report failure.
 */
package com.pellenia.ztools.net.helper;

import com.pellenia.ztools.net.FeedBackHttpLoader;
import com.pellenia.ztools.net.OnHttpLoaderListener;
import com.pellenia.ztools.utils.CommonLogUtil;

public class FeedBackHelper {
    private static final String TAG = "FeedBackHelper";

    /**
     * The holder defers creating the instance until getInstance first touches it, and class
     * loading guarantees that creation happens once.
     */
    private static class FeedBackHolder {
        private static final FeedBackHelper INSTANCE = new FeedBackHelper();
    }

    private FeedBackHelper() {
    }

    private static FeedBackListener feedBackListener;

    /**
     * Each call overwrites the shared listener, even when another caller's request has not
     * finished yet.
     */
    public static FeedBackHelper getInstance(FeedBackListener listener) {
        feedBackListener = listener;
        return FeedBackHolder.INSTANCE;
    }

    public void feedback(String appName , String userId ,int type , String content , String contact , String imgUrl) {
        FeedBackHttpLoader loader = new FeedBackHttpLoader();
        loader.setApp_name(appName);
        loader.setUser_id(userId);
        loader.setType(type);
        loader.setContent(content);
        loader.setContact(contact);
        loader.setImg_url(imgUrl);

        // Every request uses a new loader, so the fields set above never carry over between calls.
        loader.start(3, new OnHttpLoaderListener() {
            @Override
            public void onLoadStart(int requestCode) {
                CommonLogUtil.i(TAG,"on load start");
            }

            @Override
            public void onLoadFinish(int requestCode, Object result) {
                CommonLogUtil.i(TAG,"on load finish");
                if (feedBackListener != null) {
                    // The result is cast to Boolean, so the loader must deliver a non-null Boolean
                    // here; unboxing in the check below needs a value.
                    Boolean success = (Boolean) result;
                    if (success) {
                        feedBackListener.onFeedBackSuccess();
                    } else {
                        feedBackListener.onFeedBackFail();
                    }
                }
            }

            @Override
            public void onLoadError(int requestCode, String error) {
                CommonLogUtil.i(TAG,"on load error " + error);
                if (feedBackListener != null) {
                    feedBackListener.onFeedBackFail();
                }
            }

            @Override
            public void onLoadCanceled(int requestCode) {
                CommonLogUtil.i(TAG,"on load cancel");
                if (feedBackListener != null) {
                    feedBackListener.onFeedBackFail();
                }
            }
        });
    }

    public interface FeedBackListener {
        void onFeedBackSuccess();
        void onFeedBackFail();
    }
}
