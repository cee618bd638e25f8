package com.pellenia.ztools.net;

/**
 * Called from the loader's Worker, or on the main thread when started in MODE_MAIN, with the
 * reqCode passed to start.
 */
public interface OnHttpLoaderListener {

    void onLoadStart(int reqCode);

    void onLoadFinish(int reqCode, Object obj);

    void onLoadError(int reqCode, String reason);

    void onLoadCanceled(int reqCode);

}
