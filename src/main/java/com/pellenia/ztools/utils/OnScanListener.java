/*
 * Scan callbacks. The shown scanners call onScanStart first, then the per-item methods, then
 * finish or failure.
 */
package com.pellenia.ztools.utils;

import java.util.List;

public interface OnScanListener<T> {
    void onScanStart();

    void onScanProgress(String msg, T item);

    void onScanPackage(T item);

    void onScanFinish(List<T> list);

    void onScanFailure(String msg);
}
