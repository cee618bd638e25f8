/*
 * Collects files from the external storage walk and turns them into typed items. Most queries go
 * through scan, which calls onScanStart, walks from the storage root with a FileFilter and hands
 * the matches to report. report builds each item with an ItemMaker, sends progress and then the
 * finished list. getResidual and getRepeatFile call onScanStart themselves and gather their own
 * file lists before calling report. The shared singleton keeps only the latest application
 * context, which the package checks use.
 */
package com.pellenia.ztools.utils.files;

import android.content.Context;
import android.os.Environment;

import com.pellenia.ztools.common.Const;
import com.pellenia.ztools.utils.ApkUtil;
import com.pellenia.ztools.utils.OnScanListener;
import com.pellenia.ztools.utils.SPUtil;
import com.pellenia.ztools.utils.files.items.ImgFile;
import com.pellenia.ztools.utils.files.items.Music;
import com.pellenia.ztools.utils.files.items.Video;
import com.pellenia.ztools.utils.wx.CleanFileInfo;
import com.pellenia.ztools.utils.wx.FilePathHelper;
import com.pellenia.ztools.utils.wx.FileScanHelper;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds files on external storage by walking it (FileScanHelper: no depth limit, .nomedia and
 * empty files skipped). Every scan is synchronous: it calls onScanStart, onScanProgress for each
 * item and onScanFinish with a non-null list before it returns, on the caller's thread.
 */
public class FileManager {
    /**
     * Entries are lowercase because bySuffix lowercases the file's suffix before the lookup, so
     * upper-case names match too.
     */
    private static final Set<String> IMAGE = suffixes(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp");
    private static final Set<String> VIDEO = suffixes(".mp4", ".3gp", ".avi", ".mkv", ".mov", ".flv", ".wmv", ".rmvb", ".m4v");
    private static final Set<String> MUSIC = suffixes(".mp3", ".wav", ".aac", ".flac", ".m4a", ".ogg", ".wma", ".amr");
    private static final Set<String> DOCUMENT = suffixes(".txt", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf", ".wps");
    private static final Set<String> APK = suffixes(".apk");

    private static FileManager mInstance;
    private Context mContext;

    /**
     * The application context of the latest caller is kept, for the package checks.
     */
    public static synchronized FileManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FileManager();
        }
        // This is replaced on every call. getUnusedApk and getResidual read it, so the instance
        // must come from getInstance rather than from new FileManager().
        mInstance.mContext = context.getApplicationContext();
        return mInstance;
    }

    public void getImagesByName(OnScanListener<ImgFile> listener) {
        scan(listener, bySuffix(IMAGE), file -> new ImgFile(file.getAbsolutePath(), file.length()));
    }

    public void getVideos(OnScanListener<Video> listener) {
        scan(listener, bySuffix(VIDEO), file -> new Video(file.getAbsolutePath(), file.length()));
    }

    public void getMusics(OnScanListener<Music> listener) {
        scan(listener, bySuffix(MUSIC), file -> new Music(file.getAbsolutePath(), file.length()));
    }

    public void getDocumentFile(OnScanListener<CleanFileInfo> listener) {
        scan(listener, bySuffix(DOCUMENT), CleanFileInfo::new);
    }

    public void getApkFile(OnScanListener<CleanFileInfo> listener) {
        scan(listener, bySuffix(APK), CleanFileInfo::new);
    }

    /**
     * Files of at least sizeMb megabytes (1 MB = 1024 * 1024 bytes).
     */
    public void getBigFile(int sizeMb, OnScanListener<CleanFileInfo> listener) {
        // The long factors keep this from overflowing int: 3000 MB is 3,145,728,000 bytes. Zero or
        // a negative size lets every walked file through.
        final long minSize = sizeMb * 1024L * 1024L;
        scan(listener, file -> file.length() >= minSize, CleanFileInfo::new);
    }

    /**
     * APK files whose package is already installed on the phone.
     */
    public void getUnusedApk(OnScanListener<CleanFileInfo> listener) {
        final FileFilter apk = bySuffix(APK);
        scan(listener, file -> {
            if (!apk.accept(file)) {
                return false;
            }
            String packageName = ApkUtil.getApkPackageName(mContext, file.getAbsolutePath());
            // An empty package name is rejected before the install check, so such an APK is never
            // listed.
            return !packageName.isEmpty() && ApkUtil.hasInstall(mContext, packageName);
        }, CleanFileInfo::new);
    }

    /**
     * Files left in Android/data/&lt;package&gt; and Android/obb/&lt;package&gt; by packages that are no
     * longer installed.
     */
    public void getResidual(OnScanListener<CleanFileInfo> listener) {
        listener.onScanStart();
        List<File> files = new ArrayList<>();
        File android = new File(Environment.getExternalStorageDirectory(), "Android");
        for (String parent : new String[]{"data", "obb"}) {
            // listFiles returns null when the folder is missing or cannot be listed, and the loop
            // condition then skips it.
            File[] dirs = new File(android, parent).listFiles();
            for (int i = 0; dirs != null && i < dirs.length; i++) {
                // Each folder name is taken as a package name. Folders of installed packages are
                // left alone, and every file under any other folder is collected.
                if (dirs[i].isDirectory() && !ApkUtil.hasInstall(mContext, dirs[i].getName())) {
                    files.addAll(findFiles(dirs[i], file -> true));
                }
            }
        }
        report(listener, files, CleanFileInfo::new);
    }

    /**
     * Files with the same content, tagged with the MD5 of that content. The result is also
     * stored as {md5: [paths]} in SP DUPLICATE_FILE/duplicate_file. The duplicate screen cleans
     * by removing paths from that JSON, so a file whose group is stored without its path stays
     * out of the list; groups found for the first time are listed whole.
     */
    public void getRepeatFile(OnScanListener<CleanFileInfo> listener) {
        listener.onScanStart();
        // Files are grouped by size first so that only sizes shared by at least two files are
        // hashed, and LinkedHashMap keeps the walk order into the result.
        Map<Long, List<File>> bySize = new LinkedHashMap<>();
        for (File file : findFiles(Environment.getExternalStorageDirectory(), file -> true)) {
            add(bySize, file.length(), file);
        }
        Map<String, List<File>> byContent = new LinkedHashMap<>();
        for (List<File> sameSize : bySize.values()) {
            if (sameSize.size() < 2) {
                continue;
            }
            for (File file : sameSize) {
                String md5 = md5(file);
                // A file that cannot be read gets no hash and drops out of every group.
                if (md5 != null) {
                    add(byContent, md5, file);
                }
            }
        }
        JSONObject cache = readDuplicateCache();
        JSONObject result = new JSONObject();
        List<File> files = new ArrayList<>();
        final Map<File, String> tags = new HashMap<>();
        try {
            for (Map.Entry<String, List<File>> group : byContent.entrySet()) {
                // Files of the same size but different content leave single-file groups, which are
                // not duplicates.
                if (group.getValue().size() < 2) {
                    continue;
                }
                JSONArray kept = cache.optJSONArray(group.getKey());
                JSONArray paths = new JSONArray();
                for (File file : group.getValue()) {
                    // A group with no stored entry is new and listed whole; otherwise only its
                    // stored paths survive. If m was stored as [/x, /y] and this scan finds /x, /y
                    // and /z with hash m, only /x and /y are listed and saved.
                    if (kept == null || contains(kept, file.getAbsolutePath())) {
                        paths.put(file.getAbsolutePath());
                        files.add(file);
                        tags.put(file, group.getKey());
                    }
                }
                // A group whose paths were all removed is still saved with an empty array, so
                // later scans list none of its files.
                result.put(group.getKey(), paths);
            }
        } catch (JSONException e) {
            // If put throws, the groups not yet handled are skipped, but what was gathered so far
            // is still saved and reported.
            e.printStackTrace();
        }
        // The stored JSON is replaced whole, so groups not found in this scan are forgotten.
        SPUtil.putString(Const.SP_NAME.DUPLICATE_FILE, Const.SP_KEY.DUPLICATE_FILE, result.toString());
        report(listener, files, file -> {
            CleanFileInfo info = new CleanFileInfo(file);
            // The tag is looked up by File, which compares by path.
            info.setTag(tags.get(file));
            return info;
        });
    }

    private JSONObject readDuplicateCache() {
        String json = SPUtil.getString(Const.SP_NAME.DUPLICATE_FILE, Const.SP_KEY.DUPLICATE_FILE, "");
        try {
            // Empty or unparsable stored text counts as no cache, so every group found is treated
            // as new.
            return json.isEmpty() ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            // optString gives an empty string for non-string slots. The comparison is exact, so
            // paths must match character for character.
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private <T> void scan(OnScanListener<T> listener, FileFilter filter, ItemMaker<T> maker) {
        listener.onScanStart();
        report(listener, findFiles(Environment.getExternalStorageDirectory(), filter), maker);
    }

    /**
     * Progress carries each file's path; the finished list keeps the walk order.
     */
    private static <T> void report(OnScanListener<T> listener, List<File> files, ItemMaker<T> maker) {
        List<T> list = new ArrayList<>();
        for (File file : files) {
            // The item is built before the progress call so that progress can carry it.
            T item = maker.make(file);
            listener.onScanProgress(file.getAbsolutePath(), item);
            list.add(item);
        }
        listener.onScanFinish(list);
    }

    private static List<File> findFiles(File root, FileFilter filter) {
        List<File> files = new ArrayList<>();
        FileScanHelper.getAllFile(root, 1, -1, (file, size) -> {
            if (filter.accept(file)) {
                files.add(file);
            }
        });
        return files;
    }

    private static FileFilter bySuffix(Set<String> suffixes) {
        return file -> suffixes.contains(FilePathHelper.getSuffixName(file.getName()).toLowerCase());
    }

    private static Set<String> suffixes(String... suffixes) {
        return new HashSet<>(Arrays.asList(suffixes));
    }

    private interface ItemMaker<T> {
        T make(File file);
    }

    private static <K> void add(Map<K, List<File>> map, K key, File file) {
        List<File> files = map.get(key);
        if (files == null) {
            files = new ArrayList<>();
            map.put(key, files);
        }
        files.add(file);
    }

    /**
     * Hex MD5 of the file's content, or null when it cannot be read.
     */
    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the file, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase hex digits per byte turn the 16-byte digest into a 32-character
                // string.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A null result makes getRepeatFile leave the file out.
            return null;
        }
    }
}
