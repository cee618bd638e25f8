package com.pellenia.ztools.net;

/**
 * Called directly from the loader's Worker, with the reqCode passed to start.
 */
public interface OnHttpLoaderListener {

    void onLoadStart(int reqCode);

    void onLoadFinish(int reqCode, Object obj);

    void onLoadError(int reqCode, String reason);

    void onLoadCanceled(int reqCode);

}
