/*
 * Callback through which a scan hands the found installed apps to the view.
 */
package com.lorretec.ztools.clean.view;

import com.pellenia.ztools.utils.installs.InstallAppInfo;

import java.util.List;

public interface IAccelerateView {
    void onScanResult(List<InstallAppInfo> data);
}
