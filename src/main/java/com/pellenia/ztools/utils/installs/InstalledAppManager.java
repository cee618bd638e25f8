package com.pellenia.ztools.utils.installs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppManager {
    private static final InstalledAppManager sInstance = new InstalledAppManager();

    public static InstalledAppManager getInstance() {
        return sInstance;
    }

    /**
     * Every installed app except this one. A new list is built on each call, because callers clear
     * it and change its check flags.
     */
    public List<InstallAppInfo> getInstalledPackagesExcludeSelf(Context context) {
        PackageManager pm = context.getPackageManager();
        List<InstallAppInfo> list = new ArrayList<>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if (app.packageName.equals(context.getPackageName())) {
                continue;
            }
            boolean system = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            list.add(new InstallAppInfo(app.loadLabel(pm).toString(), app.packageName, app.loadIcon(pm), system));
        }
        return list;
    }
}
