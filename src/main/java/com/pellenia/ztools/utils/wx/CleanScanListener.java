/*
 * Callbacks for a scan: one per found file, one per finished type, and one at the end.
 */
package com.pellenia.ztools.utils.wx;

public interface CleanScanListener {

    void onResult(int type,CleanFileInfo info);
    void onItemFinish(int type);
    void onFinish();
}
