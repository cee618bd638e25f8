package com.pellenia.ztools.utils.Process;

import android.app.ActivityManager;
import android.content.Context;

import com.pellenia.ztools.utils.installs.InstallAppInfo;
import com.pellenia.ztools.utils.installs.InstalledAppManager;

public class ProcessManager {

    /**
     * Asks the system to kill the background processes of every installed app except this one.
     */
    public static void killAllProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (InstallAppInfo info : InstalledAppManager.getInstance().getInstalledPackagesExcludeSelf(context)) {
            am.killBackgroundProcesses(info.getPackageName());
        }
    }
}
