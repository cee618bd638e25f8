/*
 * Walks folders and hands each matching regular file, with its length, to a ScanListener,
 * synchronously on the calling thread. One variant matches names in a single folder, and another
 * walks a folder under external storage recursively. The depth-limited variant, used by the scans,
 * also skips zero-length files; both recursive variants skip .nomedia files.
 */
package com.pellenia.ztools.utils.wx;

import android.os.Environment;

import java.io.File;

public class FileScanHelper {

    /**
     * 扫描外部存储下指定目录中的所有文件
     */
    public static void getFileByRootDirName(String rootDirName, ScanListener scanListener) {
        // Nothing is reported when the folder under external storage is missing.
        File root = new File(Environment.getExternalStorageDirectory(), rootDirName);
        if (root.exists()) {
            getAllFile(root, scanListener);
        }
    }

    /**
     * dirPath/filePath 参数
     * 扫描dirPath 下 以 xxxpath结尾的文件（不区分大小写）
     */
    public static void getAllFile(String dirPath, ScanListener scanListener) {
        File rootFile = new File(Environment.getExternalStorageDirectory(), dirPath);
        File root = rootFile.getParentFile();
        String filePath = rootFile.getName().substring(1);
        if (root.exists() && root.isDirectory()) {
            File[] files = root.listFiles();
            // null when the folder cannot be listed.
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.getAbsolutePath().toLowerCase().endsWith(filePath.toLowerCase())) {
                    long scanFileSize = (file.exists() && file.isFile()) ? file.length() : 0;
                    if (scanListener != null) {
                        scanListener.onResult(file, scanFileSize);
                    }
                }
            }
        }
    }

    /**
     * 查询文件夹
     */
    private static void getAllFile(File dir, ScanListener scanListener) {
        // Recursion has no depth limit; zero-length files are still reported, and a null listener
        // is allowed.
        final File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    getAllFile(file, scanListener);
                } else if(!FilePathHelper.isNoMediaFile(file)) {//移除.nomedia文件
                    long scanFileSize = (file.exists() && file.isFile()) ? file.length() : 0;
                    if (scanListener != null) {
                        scanListener.onResult(file, scanFileSize);
                    }
                }
            }
        }
    }

    /**
     *
     * @param rootFile 扫描的根目录
     * @param currentDeep 文件深度，从1开始
     * @param maxDeep 最大文件深度，小于0代表不限深度
     * @param scanListener 回调
     */
    public static void getAllFile(File rootFile, final int currentDeep, int maxDeep, ScanListener scanListener) {
        if (rootFile == null){
            return;
        }
        // Depth starts at 1 for the root's own children. With maxDeep 1, a subdirectory is entered
        // at depth 2 and returns here at once, so only direct files are seen.
        if (maxDeep >= 0 && currentDeep > maxDeep){
            return;
        }
        final File[] files = rootFile.listFiles();
        if (files != null ) {
            for (File file : files) {
                if (file.isDirectory()) {
                    getAllFile(file, currentDeep + 1, maxDeep, scanListener);
                } else if(!FilePathHelper.isNoMediaFile(file)){//移除.nomedia文件
                    long scanFileSize = (file.exists() && file.isFile()) ? file.length() : 0;
                    // Zero-length files are dropped; the listener is called without a null check,
                    // so it must be non-null.
                    if (scanFileSize != 0){
                        scanListener.onResult(file, scanFileSize);
                    }
                }
            }
        }
    }

    public interface ScanListener {
        void onResult(File file, long size);
    }
}
