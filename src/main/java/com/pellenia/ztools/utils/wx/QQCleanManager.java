/*
 * Lazily created singleton that scans a fixed table of folders under external storage, grouped by
 * CleanFileType, and sums what it finds. getQQFile starts one job per table entry on the RxJava io
 * scheduler and returns at once. Each job walks its folders and reports files through a
 * CleanScanListener, and the job that finishes last calls onFinish. startScan supplies a listener
 * that collects files into a per-scan map and, on finish, turns them into the FileDesc fields and
 * totalSize before setting the flag that hasFinish exposes.
 */
package com.pellenia.ztools.utils.wx;

import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.pellenia.ztools.utils.qqfiles.FileDesc;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class QQCleanManager {

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private volatile static QQCleanManager instance;
    /**
     * Computed on first use and then kept, so every path in the table uses the root seen at
     * construction.
     */
    private String externalStoragePath;

    /**
     * Per-type summaries from the latest scan that completed; null until a scan first finishes,
     * and replaced together under the manager's lock.
     */
    public  FileDesc trashDesc;
    public  FileDesc cacheDesc;
    public  FileDesc documentDesc;
    public  FileDesc picDesc;
    public  FileDesc videoDesc;
    public  FileDesc voiceDesc;
    public  FileDesc emojiDesc;
    /**
     * Sum of the seven summaries' totals, in bytes, as computed by createFD.
     */
    public long totalSize;
    /**
     * Maps each type to absolute folder paths. Its five entries (CACHE, PICTURE, VIDEO, DOWNLOAD,
     * VOICE) set how many jobs a scan starts and the count that completion is checked against.
     */
    private Map<Integer, List<String>> qqFilePathMap = new HashMap<>();
    /**
     * Number of type jobs finished in the current scan; resetInteger replaces it rather than
     * zeroing it.
     */
    private AtomicInteger atomicInteger = new AtomicInteger();
    /**
     * Written by startScan and by the finishing io thread and read by hasFinish, hence volatile.
     */
    private volatile boolean isFinish = false;

    /**
     * Map of the scan in progress, compared by identity in onFinish to detect a superseded scan.
     */
    private HashMap<Integer, Set<DocumentFile>> mData;

    /**
     * Building the table needs the storage root, so the root is read when getInstance is first
     * called.
     */
    private QQCleanManager() {
        setScanPath();
    }

    public static QQCleanManager getInstance() {
        if (instance == null) {
            synchronized (QQCleanManager.class) {
                if (instance == null) {
                    instance = new QQCleanManager();
                }
            }
        }
        return instance;
    }

    /**
     * Child paths start with a slash: "/.qmt" becomes <storage>/.qmt.
     */
    private String joinPath(String childPath) {
        return getExternalStoragePath() + childPath;
    }

    private String getExternalStoragePath() {
        if (externalStoragePath == null) {
            externalStoragePath = FilePathHelper.getExternalStorageAbsolutePath();
        }
        return externalStoragePath;
    }

    /**
     * Unlike joinPath, this reads the storage root afresh on each call.
     */
    private File getQQRootDir() {
        return new File(FilePathHelper.getExternalStorageAbsolutePath()
                + "/tencent/MobileQQ");
    }

    /**
     * Fills qqFilePathMap once; the types FILE and EMOJI get no entry, so a scan starts no jobs
     * for them.
     */
    private void setScanPath() {
        List<String> cachePathList = new ArrayList<>();
        cachePathList.add(joinPath("/.qmt"));
        cachePathList.add(joinPath("/tencent/blob/mqq"));
        cachePathList.add(joinPath("/Tencent/Midas/log"));
        cachePathList.add(joinPath("/Qmap/RasterMap/Grid"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/iar"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/kata"));
        cachePathList.add(joinPath("/tencent/MobileQQ/card"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/emoji"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/thumb"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/early"));
        cachePathList.add(joinPath("/.AppCenterWebBuffer_QQ"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/.gift"));
        cachePathList.add(joinPath("/Tencent/tassistant/pic"));
        cachePathList.add(joinPath("/Tencent/tassistant/log"));
        cachePathList.add(joinPath("/Tencent/tassistant/cache"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/.apollo"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/appicon"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/ar_model"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/portrait"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/.pendant"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/DoutuRes"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/photoplus"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/status_ic"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/RedPacket"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/qqconnect"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/voicechange"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/profilecard"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/WebViewCheck"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/babyQIconRes"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/msgpushnotify"));
        cachePathList.add(joinPath("/QQSecureDownload/.CacheADImage"));
        cachePathList.add(joinPath("/Tencent/qzone/.AppCenterImgCache"));
        cachePathList.add(joinPath("/Tencent/tbs/com.tencent.mobileqq"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/signaturetemplate"));
        cachePathList.add(joinPath("/Tencent/wtlogin/com.tencent.mobileqq"));
        cachePathList.add(joinPath("/Android/data/com.tencent.mobileqq/cache/file"));
        cachePathList.add(joinPath("/Android/data/com.tencent.mobileqq/files/.info"));
        cachePathList.add(joinPath("/Android/data/com.tencent.mobileqq/files/tbslog"));
        cachePathList.add(joinPath("/Android/data/com.tencent.mobileqq/qzone/video_cache"));
        cachePathList.add(joinPath("/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq"));
        cachePathList.add(joinPath("/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq"));
        cachePathList.add(joinPath("/Tencent/MobileQQ/diskcache"));
        cachePathList.add(joinPath("/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/diskcache"));
        cachePathList.add(joinPath("/Android/data/com.qzone"));
        cachePathList.add(joinPath("/Android/data/com.tencent.mobileqq/qzone"));
        cachePathList.add(joinPath("/Android/data/com.tencent.mobileqq/tencent/MobileQQ/shortvideo/thumbs"));
        cachePathList.add(joinPath("/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/chatpic"));
        qqFilePathMap.put(CleanFileType.CACHE, cachePathList);

        List<String> picturePathList = new ArrayList<>();
        picturePathList.add(joinPath("/tencent/MobileQQ/chatpic"));
        picturePathList.add(joinPath("/tencent/MobileQQ/shortvideo/thumbs"));
        qqFilePathMap.put(CleanFileType.PICTURE, picturePathList);

        List<String> localPlayPathList = new ArrayList<>();
        localPlayPathList.add(joinPath("/tencent/MobileQQ/shortvideo"));
        localPlayPathList.add(joinPath("/Android/data/com.tencent.mobileqq/tencent/MobileQQ/shortvideo"));
        localPlayPathList.add(joinPath("/Android/data/com.tencent.mobileqq/cache/superplayer"));
        qqFilePathMap.put(CleanFileType.VIDEO, localPlayPathList);

        List<String> documentPathList = new ArrayList<>();
        documentPathList.add(joinPath("/tencent/QQfile_recv"));
        documentPathList.add(joinPath("/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"));
        qqFilePathMap.put(CleanFileType.DOWNLOAD, documentPathList);

        List<String> voicePathList = new ArrayList<>();
        // getQQFile replaces the marker segment with each folder name from getQQAccountIds.
        voicePathList.add(joinPath("/tencent/MobileQQ/********/ptt"));
        qqFilePathMap.put(CleanFileType.VOICE, voicePathList);
    }
    private void resetInteger(){
        atomicInteger = new AtomicInteger();
    }
    public void getQQFile(CleanScanListener listener) {
        // A new counter before any subscription starts, because the completion check compares it
        // with the number of types; jobs of an earlier scan still running keep the old one.
        resetInteger();
        final AtomicInteger count = atomicInteger;
        for (Map.Entry<Integer, List<String>> entry : qqFilePathMap.entrySet()) {
            // The work happens inside the subscribe body on an io thread and emits nothing. Jobs
            // of different types run concurrently, so listener callbacks arrive from several
            // threads at once.
            Observable.create(new ObservableOnSubscribe<CleanScanListener>() {
                @Override
                public void subscribe(ObservableEmitter<CleanScanListener> e) throws Exception {
                    int type = entry.getKey();
                    List<String> paths = entry.getValue();
                    // VIDEO and PICTURE first scan one extra folder, only its direct children,
                    // through getVideoFile; other types scan only their table paths.
                    File localPlayFile = null;
                    if (CleanFileType.VIDEO == type) {
                        localPlayFile = new File(getExternalStoragePath(), "/Movies");
                    } else if (CleanFileType.PICTURE == type) {
                        localPlayFile = new File(getExternalStoragePath(), "/Tencent/QQ_Images");
                    }
                    if (localPlayFile != null) {
                        getVideoFile(type, localPlayFile, listener);
                    }
                    // ".mp4" for VIDEO, otherwise empty, which means no suffix filter.
                    String suffix = getVideoSuffix(type);
                    for (String path : paths) {
                        // A path with the marker is scanned once per account folder name; if there
                        // are no such folders, it is skipped entirely.
                        if (path.contains("********")) {
                            List<String> accounts = getQQAccountIds();
                            for (String qqNumber : accounts) {
                                getFileBySuffix(type, path.replace("********", qqNumber), suffix, listener);
                            }
                        } else {
                            getFileBySuffix(type, path, suffix, listener);
                        }
                    }
                    // Sent after all of this type's folders are scanned, on this job's thread.
                    if (listener!=null){
                        listener.onItemFinish(type);
                    }
                    // incrementAndGet hands each job a distinct value, so only the job that brings
                    // the count to the table size, five, calls onFinish, whichever type that is.
                    if (count.incrementAndGet()==qqFilePathMap.size()){
                        if (listener!=null){
                            listener.onFinish();
                        }
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * Walks the folder to unlimited depth, and the helper already drops zero-length and .nomedia
     * files. The suffix test is case-sensitive, so "a.MP4" is not counted as video. Files are
     * wrapped with type 0 but reported under this job's type.
     */
    private void getFileBySuffix(final int type, String path, final String suffix, final CleanScanListener listener) {
        FileScanHelper.getAllFile(new File(path), 1, -1, new FileScanHelper.ScanListener() {
            @Override
            public void onResult(File file, long size) {
                if (TextUtils.isEmpty(suffix) || file.getAbsolutePath().endsWith(suffix)) {
                    if (listener!=null){
                        listener.onResult(type,new CleanFileInfo(file));
                    }
                }
            }
        });
    }

    /**
     * Depth 1 means only files directly in the folder. For VIDEO a file must start with the fixed
     * name prefix and end in .mp4; for PICTURE the suffix is empty, so every non-empty file there
     * is reported. The CleanFileInfo carries FILE, but onResult still receives the job's type.
     */
    private void getVideoFile(final int type, File file, final CleanScanListener listener) {
        FileScanHelper.getAllFile(file, 1, 1, new FileScanHelper.ScanListener() {
            @Override
            public void onResult(File file, long size) {
                String path = file.getAbsolutePath();
                String fileName = file.getName();
                if (CleanFileType.VIDEO == type && !fileName.startsWith("QQ视频")) {
                    return;
                }
                if (path.endsWith(getVideoSuffix(type))) {
                    if (listener!=null){
                        listener.onResult(type,new CleanFileInfo(CleanFileType.FILE,file));
                    }
                }
            }
        });
    }

    /**
     * Collects names of entries in the root folder that are five or more digits only: "12345"
     * matches, "1234" and "12a45" do not. A missing folder gives an empty list.
     */
    private List<String> getQQAccountIds() {
        List<String> accountId = new ArrayList<>();
        Pattern p = Pattern.compile("^\\d{5,}$");
        File rootFile = getQQRootDir();
        File[] files = rootFile.listFiles();
        if ((rootFile != null && rootFile.exists()) && rootFile.isDirectory()
                && files != null && files.length > 0) {
            for (File f : files) {
                if (p.matcher(f.getName()).matches()) {
                    accountId.add(f.getName());
                }
            }
        }
        return accountId;
    }

    /**
     * False from the start of startScan until that scan's onFinish has filled every summary.
     */
    public boolean hasFinish() {
        return isFinish;
    }

    /**
     * Synchronized with the block in onFinish, so replacing mData and building the summaries never
     * interleave.
     */
    public synchronized void startScan(){
        // A fresh map for each scan. Results are grouped by type and turned into FileDesc
        // summaries in onFinish. Unfinished until this scan's jobs are done.
        isFinish = false;
        final HashMap<Integer, Set<DocumentFile>> data = new HashMap<>();
        mData = data;
        getQQFile(new CleanScanListener() {
            @Override
            public void onFinish() {
                synchronized (QQCleanManager.this) {
                    // A later startScan replaced this scan: its results are stale.
                    if (mData != data) {
                        return;
                    }
                    // A type with no results has no set here; createFD turns that null into an
                    // empty summary, so the totalSize sum below never meets a null.
                    trashDesc = createFD(CleanFileType.FILE, mData.get(CleanFileType.FILE));
                    cacheDesc = createFD(CleanFileType.CACHE, mData.get(CleanFileType.CACHE));
                    documentDesc = createFD(CleanFileType.DOWNLOAD, mData.get(CleanFileType.DOWNLOAD));
                    picDesc = createFD(CleanFileType.PICTURE, mData.get(CleanFileType.PICTURE));
                    videoDesc = createFD(CleanFileType.VIDEO, mData.get(CleanFileType.VIDEO));
                    voiceDesc = createFD(CleanFileType.VOICE, mData.get(CleanFileType.VOICE));
                    emojiDesc = createFD(CleanFileType.EMOJI, mData.get(CleanFileType.EMOJI));
                    totalSize=trashDesc.totalSize+cacheDesc.totalSize+documentDesc.totalSize+
                            picDesc.totalSize+videoDesc.totalSize+voiceDesc.totalSize
                            +emojiDesc.totalSize;
                    // Set last: a thread that sees true through the volatile flag also sees the
                    // summaries written before it.
                    isFinish=true;
                }
            }

            @Override
            public void onItemFinish(int type) {

            }

            // Jobs of several types call this at once from io threads.
            @Override
            public synchronized void onResult(int type, CleanFileInfo info) {
                Set<DocumentFile> files = data.get(type);
                if (files==null){
                    files= new HashSet<>();
                    data.put(type,files);
                }
                files.add(DocumentFile.fromFile(info.getFile()));
            }
        });
    }
    /**
     * Sums each file's length: three files of 100, 200 and 0 bytes give 300. A null or empty set
     * keeps the total at 0 and leaves the list unset.
     */
    private FileDesc createFD(int type, Set<DocumentFile> files) {
        FileDesc fd = new FileDesc();
        fd.setType(type);
        fd.setTotalSize(0);
        if (files!=null&&files.size()>0){
            long totalSize=0;
            for (DocumentFile f: files) {
                totalSize+=f.length();
            }
            fd.setTotalSize(totalSize);
            fd.setList(files);

        }
        return fd;
    }
    private String getVideoSuffix(int type) {
        if (CleanFileType.VIDEO == type) {
            return ".mp4";
        }
        return "";
    }
}
