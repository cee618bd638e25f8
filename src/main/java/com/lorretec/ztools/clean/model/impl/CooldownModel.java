/*
 * Reads the installed apps other than this one through the static InstallsManager helper. It
 * passes the list straight to the callback on the calling thread.
 */
package com.lorretec.ztools.clean.model.impl;

import android.content.Context;

import com.lorretec.ztools.clean.model.ICooldownModel;
import com.pellenia.ztools.utils.installs.InstallAppInfo;
import com.pellenia.ztools.utils.installs.InstallsManager;

import java.util.List;

public class CooldownModel implements ICooldownModel {
    @Override
    public void scanBackgroundApps(Context context, OnScanListener callback) {
        List<InstallAppInfo> installedApps = InstallsManager.getInstalledPackagesExcludeSelf(context);
        // With a null callback the result is discarded.
        if (callback != null)
            callback.result(installedApps);
    }
}
