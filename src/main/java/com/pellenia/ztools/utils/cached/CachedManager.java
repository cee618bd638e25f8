package com.pellenia.ztools.utils.cached;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.pellenia.ztools.utils.OnScanListener;
import com.pellenia.ztools.utils.installs.InstallAppInfo;
import com.pellenia.ztools.utils.installs.InstalledAppManager;
import com.pellenia.ztools.utils.task.TaskManager;
import com.pellenia.ztools.utils.task.Worker;
import com.pellenia.ztools.utils.wx.FileScanHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds and deletes the files in each app's external cache folder, Android/data/<package>/cache.
 */
public class CachedManager {
    private static CachedManager sInstance;
    private final Context mContext;

    private CachedManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized CachedManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CachedManager(context);
        }
        return sInstance;
    }

    /**
     * Runs on a TaskManager thread. Apps whose cache folder is missing, unreadable or holds no
     * non-empty file are left out; each other app is reported once through onScanProgress and
     * onScanPackage.
     */
    public void scanData(final OnScanListener<CacheInfo> listener) {
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                listener.onScanStart();
                List<CacheInfo> result = new ArrayList<>();
                try {
                    File root = Environment.getExternalStorageDirectory();
                    for (InstallAppInfo app : InstalledAppManager.getInstance().getInstalledPackagesExcludeSelf(mContext)) {
                        File dir = new File(root, "Android/data/" + app.getPackageName() + "/cache");
                        // [0] counts the files, [1] sums their bytes.
                        final long[] stat = new long[2];
                        FileScanHelper.getAllFile(dir, 1, -1, (file, size) -> {
                            stat[0]++;
                            stat[1] += size;
                        });
                        if (stat[0] == 0) {
                            continue;
                        }
                        CacheInfo info = new CacheInfo(app.getName(), app.getIcon(), stat[1], dir);
                        result.add(info);
                        listener.onScanProgress(dir.getAbsolutePath(), info);
                        listener.onScanPackage(info);
                    }
                } catch (RuntimeException e) {
                    listener.onScanFailure(e.getMessage());
                    return;
                }
                listener.onScanFinish(result);
            }
        });
    }

    /**
     * Deletes everything inside the app's cache folder, keeping the folder. Unchecked entries are
     * kept. The listener may be null; otherwise it gets onScanFinish with this entry when done.
     */
    public void cleanerCached(OnScanListener<CacheInfo> listener, CacheInfo info) {
        if (!info.isCheck) {
            return;
        }
        deleteChildren(info.cacheDir);
        if (listener != null) {
            listener.onScanFinish(Collections.singletonList(info));
        }
    }

    /**
     * Cache folders are read through plain file paths, so no folder grant is requested and there
     * is no result to handle.
     */
    public void onActivityResultForData(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteChildren(f);
            }
            f.delete();
        }
    }
}
