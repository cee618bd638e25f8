package com.pellenia.ztools.utils.files;

import android.content.Context;
import android.net.Uri;

import com.pellenia.ztools.utils.wx.FilePathHelper;

import java.io.File;

public class FileUtils {

    /**
     * Same job as FilePathHelper.getUriAbsolutePath: a file uri gives its path, a content uri its
     * DATA column; null when nothing resolves.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        return FilePathHelper.getUriAbsolutePath(context, uri);
    }

    /**
     * Milliseconds since the epoch, or 0 when the file does not exist.
     */
    public static long getFileLastModifiedTime(File file) {
        return file.lastModified();
    }
}
