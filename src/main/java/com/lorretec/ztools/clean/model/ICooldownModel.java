/*
 * Model contract for scanning background apps, with the InstallAppInfo list delivered through
 * OnScanListener.result instead of a return value.
 */
package com.lorretec.ztools.clean.model;

import android.content.Context;

import com.pellenia.ztools.utils.installs.InstallAppInfo;

import java.util.List;

public interface ICooldownModel {

    void scanBackgroundApps(Context context, OnScanListener l);

    interface OnScanListener {
        void result(List<InstallAppInfo> appList);
    }
}
