/*
 * View callback that receives the installed apps found by a scan.
 */
package com.lorretec.ztools.clean.view;

import com.pellenia.ztools.utils.installs.InstallAppInfo;

import java.util.List;

public interface ICooldownView {
    void onScanResult(List<InstallAppInfo> data);
}
