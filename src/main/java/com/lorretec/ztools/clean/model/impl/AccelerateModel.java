/*
 * Gets the installed apps other than this one from the InstalledAppManager singleton. It hands
 * that list to the scan callback synchronously, on the caller's thread.
 */
package com.lorretec.ztools.clean.model.impl;

import android.content.Context;

import com.lorretec.ztools.clean.model.IAccelerateModel;
import com.pellenia.ztools.utils.installs.InstallAppInfo;
import com.pellenia.ztools.utils.installs.InstalledAppManager;

import java.util.List;

public class AccelerateModel implements IAccelerateModel {
    @Override
    public void scanBackgroundApps(Context context, OnScanListener callback) {
        List<InstallAppInfo> installedApps = InstalledAppManager.getInstance()
                .getInstalledPackagesExcludeSelf(context);
        // A null callback just drops the list; nothing else is returned.
        if (callback != null)
            callback.result(installedApps);
    }
}
