/*
 * Static entry points that forward to the InstalledAppManager singleton for the app list and to
 * ApkUtil.hasInstall for two install checks, using the package-name constants of WXFileManager and
 * QQFileManager.
 */
package com.pellenia.ztools.utils.installs;

import android.content.Context;

import com.pellenia.ztools.utils.ApkUtil;
import com.pellenia.ztools.utils.qqfiles.QQFileManager;
import com.pellenia.ztools.utils.qqfiles.WXFileManager;

import java.util.List;

public class InstallsManager {

    /**
     * Each call builds a fresh list, so callers may change it freely.
     */
    public static List<InstallAppInfo> getInstalledPackagesExcludeSelf(Context context) {
        return InstalledAppManager.getInstance().getInstalledPackagesExcludeSelf(context);
    }

    public static boolean isWeixinAvilible(Context context) {
        return ApkUtil.hasInstall(context, WXFileManager.WX_PACKAGE_NAME);
    }

    public static boolean isQQClientAvailable(Context context) {
        return ApkUtil.hasInstall(context, QQFileManager.QQ_PACKAGE_NAME);
    }
}
