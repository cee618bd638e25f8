/*
 * Builds, once per process, a map from file category to lists of root paths, merging paths
 * decrypted by WxDBHelper with media folders found under the MicroMsg directory on external
 * storage. startScan resets the results and calls getWxFile, which starts one RxJava job per map
 * entry on the io scheduler. Each job walks its roots through FileScanHelper and reports matching
 * files to a listener that gathers DocumentFile sets per category. The job that brings a shared
 * counter up to the map size calls onFinish, which turns each set into a FileDesc, sums the totals
 * and sets isFinish. Callers poll hasFinish before reading the public desc fields.
 */
package com.pellenia.ztools.utils.wx;

import android.content.Context;
import android.os.Environment;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WxCleanManager {


    /**
     * Per-category results of the latest completed scan; each stays null until a scan's onFinish
     * first assigns it.
     */
    public FileDesc trashDesc;
    public FileDesc cacheDesc;
    public FileDesc documentDesc;
    public FileDesc picDesc;
    public FileDesc emojiDesc;
    public FileDesc videoDesc;
    public FileDesc voiceDesc;
    /**
     * Sum of the seven desc totals, written in onFinish together with them.
     */
    public long totalSize;

    /**
     * Map of the scan now running; onFinish compares its own map with this field to tell whether a
     * later scan replaced it.
     */
    private HashMap<Integer,Set<DocumentFile>> mData;
    /**
     * Static, so the root is resolved once and shared by every instance for the life of the
     * process.
     */
    private static File mWxRootDir;
    /**
     * Filled once in init and only read afterwards; its size is the number of jobs whose
     * completion a scan waits for.
     */
    private final Map<Integer,List<String>> wxPathMap=new HashMap<>();
    private AtomicInteger pathCount = new AtomicInteger();

    /**
     * Volatile so a thread polling hasFinish sees the write made on the io thread that ran
     * onFinish.
     */
    private volatile boolean isFinish = false;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile WxCleanManager instances;

    private WxCleanManager(Context pContext) {
        init(pContext);
    }

    /**
     * Only the first call's context is used, because the path map is built in the constructor;
     * later contexts are ignored.
     */
    public static WxCleanManager getInstance(Context pContext){
        if(instances == null){
            synchronized (WxCleanManager.class){
                if(instances == null){
                    instances = new WxCleanManager(pContext);
                }
            }
        }
        return instances;
    }

    /**
     * Keeps the names of root entries whose whole name is exactly 32 ASCII letters or digits,
     * because matches() must cover the full name: a 32-character name is kept, while a 31- or
     * 33-character name is skipped. Returns an empty list when the root is missing, is not a
     * directory or cannot be listed.
     */
    private List<String> getRootDirAllFile(){
        List<String> allList = new ArrayList<>();
        Pattern pattern = Pattern.compile("[A-Za-z0-9]{32}");
        File rootDir = getWxRootDir();
        if(rootDir == null || !rootDir.exists() || !rootDir.isDirectory()){
            return allList;
        }

        File[] files = rootDir.listFiles();
        if(files == null || files.length <= 0){
            return allList;
        }

        for (File file : files) {
            Matcher matcher = pattern.matcher(file.getName());
            if (matcher.matches()) {
                allList.add(file.getName());
            }
        }
        return allList;
    }

    private void init(Context pContext){
        this.wxPathMap.putAll(getWxPath(pContext));
        this.wxPathMap.putAll(getMediaPath());
    }

    private void resetPathCount(){
        pathCount = new AtomicInteger();
    }

    /**
     * Looks two levels deep: it visits each subdirectory of the root and sorts its children named
     * video, image2, voice2 or emoji into lists. If the root cannot be listed, the map comes back
     * empty, without even the download entries.
     */
    private Map<Integer,List<String>> getMediaPath(){
        Map<Integer,List<String>> pathList = new HashMap<>(5);
        File wxFile = getWxRootDir();
        File[] files = wxFile.listFiles();
        if(files == null || files.length == 0){
            return pathList;
        }

        List<String> videoRootDir = new ArrayList<>();
        List<String> imageRootDir = new ArrayList<>();
        List<String> voiceRootDir = new ArrayList<>();
        List<String> emojiRootDir = new ArrayList<>();
        List<String> downloadRootDir = new ArrayList<>();

        pathList.put(CleanFileType.VIDEO,videoRootDir);
        pathList.put(CleanFileType.PICTURE,imageRootDir);
        pathList.put(CleanFileType.VOICE,voiceRootDir);
        pathList.put(CleanFileType.EMOJI,emojiRootDir);
        pathList.put(CleanFileType.DOWNLOAD,downloadRootDir);

        for (File file : files) {
            if(file.isDirectory()){
                File[] subFileArray = file.listFiles();

                if(subFileArray != null){
                    for (File subFile : subFileArray){
                        String fileName = subFile.getName();
                        String filePath = subFile.getAbsolutePath();
                        if(TextUtils.isEmpty(fileName)){
                            continue;
                        }

                        // 65535 marks a name with no category, so it matches none of the branches
                        // below and the entry is ignored.
                        int index;
                        switch (fileName){
                            case "video":
                                index = 0;
                                break;
                            case "image2":
                                index = 1;
                                break;
                            case "voice2":
                                index = 2;
                                break;
                            case "emoji":
                                index = 3;
                                break;
                            default:
                                index = 65535;
                                break;
                        }
                        if(index == 0){
                            videoRootDir.add(filePath);
                        }else if(index == 1){
                            imageRootDir.add(filePath);
                        }else if(index == 2){
                            voiceRootDir.add(filePath);
                        }else if(index == 3){
                            emojiRootDir.add(filePath);
                        }
                    }
                }


            }

        }

        // Both download paths are added whether or not they exist; the scan of a missing path is
        // left to FileScanHelper.
        downloadRootDir.add(new File(wxFile,"Download").getAbsolutePath());
        downloadRootDir.add(FilePathHelper.getExternalStorageAbsolutePath()+
                "/Download/WeiXin");
        return pathList;
    }

    private Map<Integer,List<String>> getWxPath(Context pContext){
        return WxDBHelper.getWxPath(pContext);
    }

    /**
     * 获取微信存储根路径
     */
    private File getWxRootDir(){
        // The lowercase path is tried first. The capitalised fallback is cached even when it does
        // not exist either, so later calls never check again.
        if(mWxRootDir == null){
            mWxRootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg");
            if(!mWxRootDir.exists()){
                //目录不存在时改用Tencent
                mWxRootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Tencent/MicroMsg");
            }
        }
        return mWxRootDir;
    }

    /**
     * If wxPathMap is empty, no job starts and onFinish is never called, so hasFinish stays false.
     */
    public void getWxFile(CleanScanListener pScanListener) {
        // A new counter per scan, so jobs of an earlier scan still running do not count here.
        resetPathCount();
        final AtomicInteger count = pathCount;
        for (Map.Entry<Integer, List<String>> entry : wxPathMap.entrySet()) {
            Observable.create(new ObservableOnSubscribe<CleanScanListener>() {
                @Override
                public void subscribe(ObservableEmitter<CleanScanListener> emitter) throws Exception {
                    int fileCategory = entry.getKey();
                    List<String> rootDirList = entry.getValue();
                    // Categories for which FileCategory.isFileOrCache is true hold path patterns
                    // and take getFileFromList; the rest are plain directories scanned by getFile.
                    if(FileCategory.isFileOrCache(fileCategory)){
                        getFileFromList(fileCategory, rootDirList, pScanListener);
                    }else{
                        getFile(fileCategory, rootDirList,pScanListener);
                    }
                    pScanListener.onItemFinish(fileCategory);
                    // Jobs finish in any order on io threads; only the job whose increment reaches
                    // the map size calls onFinish, so it runs once per scan.
                    int index = count.incrementAndGet();
                    if(index == wxPathMap.size()){
                        pScanListener.onFinish();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

    /**
     * For media types, two fixed WeiXin folders are first scanned one level deep through the
     * overload below; after that, each listed root is scanned and media files are kept only if
     * their suffix is in the list. Non-media types report every file found.
     */
    public void getFile(final int type, List<String> pathList, CleanScanListener scanListener) {
        List<String> suffixList = getFileTypeSuffix(type);
        if(FileCategory.isMedia(type)){
            List<File> fileList = new ArrayList<>();
            fileList.add(new File(getWxRootDir(),"WeiXin"));
            fileList.add(new File(FilePathHelper.getExternalStorageAbsolutePath()+
                    "/Pictures","WeiXin"));
            for (File file : fileList) {
                getFile(type, file, suffixList, scanListener);
            }
        }

        if(pathList == null || pathList.isEmpty()){
            return;
        }
        for (String rootDirName : pathList) {
            // Each file is reported under the category passed in, whichever root produced it.
            FileScanHelper.getAllFile(new File(rootDirName), 1, 3, new FileScanHelper.ScanListener() {
                @Override
                public void onResult(File pFile, long pTime) {
                    if(FileCategory.isMedia(type)){
                        String fileType = FilePathHelper.getFileSuffixName(pFile);
                        if(TextUtils.isEmpty(fileType) || !suffixList.contains(fileType)){
                            return;
                        }
                    }
                    if(scanListener != null){
                        scanListener.onResult(type, new CleanFileInfo(pFile));
                    }
                }
            });
        }
    }

    public void getFileFromList(final int type, List<String> pathList, CleanScanListener listener) {
        if(pathList == null || pathList.isEmpty()){
            return;
        }

        FileScanHelper.ScanListener scanListener = new FileScanHelper.ScanListener() {
            @Override
            public void onResult(File pFile, long pTime) {
                if(listener != null){
                    listener.onResult(type, new CleanFileInfo(pFile));
                }
            }
        };

        for (String rootDirName : pathList) {
            if(rootDirName == null){
                continue;
            }

            if (rootDirName.contains("********")) {
                List<String> wxRootDir = getRootDirAllFile();
                // With no 32-character root entries, a placeholder path yields nothing to scan.
                if (wxRootDir.size() > 0) {
                    List<String> totalList = formatPath(wxRootDir, rootDirName);
                    for (String filePath : totalList) {
                        FileScanHelper.getFileByRootDirName(filePath, scanListener);
                    }
                }
            } else if(rootDirName.contains("/*.")){
                FileScanHelper.getAllFile(rootDirName,scanListener);
            } else {
                FileScanHelper.getFileByRootDirName(rootDirName, scanListener);
            }
        }
    }

    /**
     * The two numeric bounds are both 1 here, unlike the 1 and 3 used for listed roots. Each file
     * is wrapped as CleanFileType.FILE but reported under the caller's type, so it is stored in
     * that type's set.
     */
    public void getFile(final int type, File baseDir,final List<String> suffixList, CleanScanListener listener) {
        FileScanHelper.getAllFile(baseDir, 1, 1, new FileScanHelper.ScanListener() {
            @Override
            public void onResult(File pFile, long pTime) {
                String fileType = FilePathHelper.getFileSuffixName(pFile);
                if(TextUtils.isEmpty(fileType) || !suffixList.contains(fileType)){
                    return;
                }
                if(listener != null){
                    listener.onResult(type, new CleanFileInfo(CleanFileType.FILE,pFile));
                }
            }
        });
    }

    /**
     * Suffixes include the dot and are matched by exact, case-sensitive list membership. Types
     * other than PICTURE and VIDEO get an empty list, which rejects every file.
     */
    public List<String> getFileTypeSuffix(int type){
        List<String> suffixList = new ArrayList<>();
        if(type == CleanFileType.PICTURE){
            suffixList.add(".jpg");
            suffixList.add(".jpeg");
            suffixList.add(".png");
            suffixList.add(".gif");
        }else if(type == CleanFileType.VIDEO){
            suffixList.add(".mp4");
        }
        return suffixList;
    }

    private List<String> formatPath(List<String> pFileName,String pRootDirMode){
        List<String> totalRootPath = new ArrayList<>();
        for (String fileName :pFileName) {
            String currentName = pRootDirMode.replace("********",fileName);
            totalRootPath.add(currentName);
        }
        return totalRootPath;
    }

    /**
     * False before the first scan and while any scan is running.
     */
    public boolean hasFinish(){
        return isFinish;
    }

    /**
     * Runs under the instance's monitor, which onFinish also takes, so replacing mData cannot
     * interleave with an earlier scan writing its results.
     */
    public synchronized void startScan(){
        // A fresh map per scan drops the results of earlier scans. Unfinished until this scan's
        // jobs are done.
        isFinish = false;
        final HashMap<Integer,Set<DocumentFile>> data = new HashMap<>();
        mData = data;
        // onResult locks the listener object itself, not WxCleanManager, so collecting results
        // never waits on startScan or on onFinish.
        getWxFile(new CleanScanListener() {
            // Jobs of several categories call this at once from io threads.
            @Override
            public synchronized void onResult(int type, CleanFileInfo pFileInfo) {
                Set<DocumentFile> result = data.get(type);
                if(result == null){
                    result = new HashSet<>();
                    data.put(type,result);
                }
                // Files are kept in a HashSet, so a file reported twice under the same type is
                // stored once only if the DocumentFile objects count as equal.
                result.add(DocumentFile.fromFile(pFileInfo.getFile()));
            }

            @Override
            public void onFinish() {
                synchronized (WxCleanManager.this) {
                    // A later startScan replaced this scan: its results are stale.
                    if (mData != data) {
                        return;
                    }
                    // A category with no results has no set; createFD turns a null set into a
                    // FileDesc with size zero.
                    trashDesc = createFD(CleanFileType.FILE,mData.get(CleanFileType.FILE));
                    cacheDesc = createFD(CleanFileType.CACHE,mData.get(CleanFileType.CACHE));
                    documentDesc = createFD(CleanFileType.DOWNLOAD,mData.get(CleanFileType.DOWNLOAD));
                    picDesc =  createFD(CleanFileType.PICTURE,mData.get(CleanFileType.PICTURE));
                    videoDesc =  createFD(CleanFileType.VIDEO,mData.get(CleanFileType.VIDEO));
                    voiceDesc =  createFD(CleanFileType.VOICE,mData.get(CleanFileType.VOICE));
                    emojiDesc = createFD(CleanFileType.EMOJI,mData.get(CleanFileType.EMOJI));
                    totalSize = trashDesc.totalSize + cacheDesc.totalSize + documentDesc.totalSize
                            + picDesc.totalSize + videoDesc.totalSize + voiceDesc.totalSize + emojiDesc.totalSize ;
                    // Set after all the fields because of the volatile write: a reader who sees
                    // true also sees the desc fields and totalSize.
                    isFinish = true;
                }
            }

            @Override
            public void onItemFinish(int pFileType) {

            }
        });
    }


    /**
     * Adds the length of every file, so files of 100 and 250 bytes give 350. The list is set only
     * for a non-empty set; otherwise the FileDesc keeps whatever list it starts with.
     */
    private FileDesc createFD(int type, Set<DocumentFile> data) {
        FileDesc desc = new FileDesc();
        desc.setType(type);
        desc.setTotalSize(0);
        if (data != null && data.size() > 0) {
            long totalSize = 0;
            for (DocumentFile file : data) {
                totalSize += file.length();
            }
            desc.setTotalSize(totalSize);
            desc.setList(data);
        }
        return desc;
    }
}
