/*
 * Static helpers for storage paths and files. They build paths under the external storage root,
 * take a file's suffix, delete files and whole directory trees, decode a bitmap from a path, and
 * turn a content, document or file Uri into an absolute path. Uri resolution picks its approach by
 * SDK level; on newer levels getUriPath inspects the authority and document id, then queries the
 * data column through getMediaUriPath.
 */
package com.pellenia.ztools.utils.wx;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FilePathHelper {
    /**
     * Authority checks compare the exact string; a Uri without an authority gives false, because
     * equals is called on the literal with null.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * For package "a.b" this yields <root>/Android/data/a.b/cache, where root comes from
     * getExternalStorageDirectory and so falls back to the data directory when storage is not
     * mounted.
     */
    public static String getAppExternalCachePath(String packageName) {
        return getExternalStorageAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + packageName + File.separator + "cache";
    }


    /**
     * Null gives an empty suffix; otherwise the suffix is taken from the absolute path, dot
     * included.
     */
    public static String getFileSuffixName(final File file) {
        if (file == null) return "";
        else return getSuffixName(file.getAbsolutePath());
    }

    public static String getExternalStorageAbsolutePath() {
        return getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Blank input, meaning null or only whitespace, gives null, which deleteFile then turns into
     * false.
     */
    public static File newFileOrNull(String filePath) {
        if (isBlankString(filePath)) return null;
        else return new File(filePath);
    }

    /**
     * The stream is closed by try-with-resources. A missing or unreadable file ends in the
     * IOException branch and returns null, and a file BitmapFactory cannot decode also yields
     * null.
     */
    public static Bitmap getBitmapFromPath(String path) {
        try (FileInputStream fis = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取文件后缀
     */
    public static String getSuffixName(String filePath) {
        // The last dot wins, so "a.tar.gz" gives ".gz"; no dot gives an empty suffix.
        int suffixIndex = filePath.lastIndexOf(".");
        if (suffixIndex < 0) {
            return "";
        }
        return filePath.substring(suffixIndex);
    }

    private static boolean isBlankString(String string) {
        if (null == string) {
            return true;
        }
        boolean blank = true;
        int strLen = string.length();

        for (int i = 0; i < strLen; ++i) {
            if (!Character.isWhitespace(string.charAt(i))) {
                blank = false;
                break;
            }
        }
        return blank;
    }

    /**
     * A file that is already missing counts as deleted and returns true; an existing directory is
     * left alone and returns false, so directories go through deleteDirectory.
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        boolean result;
        if (file.exists()) {
            if (file.isFile()) {
                result = file.delete();
            } else {
                result = false;
            }
        } else {
            result = true;
        }
        return result;
    }
    /**
     * 根据路径删除目录
     */
    public static boolean deleteDirectory(String path) {
        // 如果path不以文件分隔符结尾，自动添加文件分隔符
        if (!path.endsWith(File.separator))
            path = path + File.separator;
        // Depth-first: every child file or subdirectory is removed first, because File.delete
        // fails on a non-empty directory. The first failure stops the loop and returns false, and
        // the part of the tree already removed stays deleted.
        File dirFile = new File(path);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                //删除子文件
                if (files[i].isFile()) {
                    flag = deleteFileByPath(files[i].getAbsolutePath());
                    if (!flag)
                        break;
                } else {
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag)
                        break;
                }
            }

            if (!flag)
                return false;
            //删除当前目录
            return dirFile.delete();
        } else {
            return false;
        }
    }
    public static boolean deleteFileByPath(String filePath) {
        return FilePathHelper.deleteFile(FilePathHelper.newFileOrNull(filePath));
    }

    /**
     * A directory goes to deleteDirectory; a plain file is deleted and true is returned; a path
     * that is neither, such as a missing one, gives false.
     */
    public static boolean deletePath(String msg){
        File oFile = new File(msg);
        if (oFile.isDirectory()) {
            return deleteDirectory(msg);
        } else if (oFile.isFile()) {
            oFile.delete();
            return true;
        }
        return false;
    }
    /**
     * Dispatches on SDK level: below 11 a direct data-column query, 11 to 18 the same query
     * through a CursorLoader, and 19 or later getUriPath, which also understands document Uris.
     */
    public static String getUriAbsolutePath(Context context, Uri uri) {
        int version = Build.VERSION.SDK_INT;
        if (version < Build.VERSION_CODES.HONEYCOMB) { // SDK < Api11
            return getDataColumnPath(context, uri);

        } else if (version < Build.VERSION_CODES.KITKAT) { // SDK >= 11 AND SDK < 19
            return getDataColumnPathWithLoader(context, uri);

        } else { // SDK >= 19
            return getUriPath(context, uri);
        }
    }

    /**
     * Reads the data column of the first row; the cursor is closed in finally even if reading
     * throws.
     */
    private static String getDataColumnPath(Context context, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return null;

        } else {
            try {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndex(proj[0]));
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * When external storage is not mounted the data directory is returned instead, so every path
     * built on this helper moves with it.
     */
    public static File getExternalStorageDirectory() {
        boolean externalSdcardAccess = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (externalSdcardAccess) {
            return Environment.getExternalStorageDirectory();
        } else {
            return Environment.getDataDirectory();
        }
    }

    /**
     * Any exception, for example a non-numeric download id in Long.valueOf, is swallowed and ends
     * as null, as does any Uri that no branch handles. Results from getMediaUriPath can be an
     * empty string rather than null.
     */
    private static String getUriPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                if (isExternalStorageDocument(uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    // An id such as "primary:DCIM/a.jpg" maps to <storage>/DCIM/a.jpg; other
                    // volume names fall through to null.
                    String[] split = docId.split(":");
                    String type = split[0];
                    if ("primary".equalsIgnoreCase(type)) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if (isDownloadsDocument(uri)) {
                    String id = DocumentsContract.getDocumentId(uri);
                    // The numeric document id is appended to the public downloads content Uri,
                    // which is then queried for its data column.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    return getMediaUriPath(context, contentUri, null, null);
                } else if (isMediaDocument(uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    String[] split = docId.split(":");
                    String type = split[0];
                    Uri mediaUri = null;
                    if ("image".equals(type)) {
                        mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // An id such as "image:42" selects the images table and the row whose _ID is
                    // 42.
                    String selection = MediaStore.Images.Media._ID + "=?";
                    String[] selectionPara = new String[]{split[1]};
                    return getMediaUriPath(context, mediaUri, selection, selectionPara);
                }
            } else {
                if ("content".equalsIgnoreCase(uri.getScheme())) {
                    // For this photos authority the last path segment is returned as it is,
                    // without a query.
                    if (isGooglePhotosUri(uri)) {
                        return uri.getLastPathSegment();
                    }
                    return getMediaUriPath(context, uri, null, null);
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    return uri.getPath();
                }
            }

        } catch (Exception ignored) {

        }
        return null;
    }

    private static String getDataColumnPathWithLoader(Context context, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(context, uri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        if (cursor == null) {
            return null;

        } else {
            try {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndex(proj[0]));
            } finally {
                cursor.close();
            }
        }
    }
    /**
     * Only the exact name ".nomedia" matches; the recursive scans use this to skip that marker
     * file.
     */
    public static boolean isNoMediaFile(File file) {
        if (file==null)return false;
        if (".nomedia".equals(file.getName())){
            return true;
        }
        return false;
    }
    /**
     * Returns an empty string, not null, when the query gives no cursor, gives no rows, or throws;
     * the cursor is closed in every case.
     */
    public static String getMediaUriPath(Context context, Uri uri, String where, String[] whereParams) {
        Cursor cursor = null;
        String mdiaPath = "";
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, where, whereParams, null);
            if (cursor != null && cursor.moveToFirst()) {
                mdiaPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mdiaPath;
    }
}
