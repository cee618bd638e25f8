/*
 * Builds the same eight-category breakdown, but for the files whose keys contain WX_PACKAGE_NAME.
 * initData pulls each category map from FileUriUtils and passes it to createFD, which filters the
 * map by that name and sums the lengths. The results land in the public FileDesc fields and the
 * combined totalSize. getInstance has to run before initData, because initData reaches
 * FileUriUtils with the Context saved there.
 */
package com.pellenia.ztools.utils.qqfiles;

import android.content.ContentResolver;
import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import com.pellenia.ztools.common.FileUriUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WXFileManager {
    private static Object mLock = new Object();
    private static WXFileManager mInstance = null;
    private static Context mContext;

    private static ContentResolver mContentResolver;
    public FileDesc mDocFileDesc;
    public FileDesc apkFileDesc;
    public FileDesc picFileDesc;
    public FileDesc videoFileDesc;
    public FileDesc sysFileDesc;
    public FileDesc textFileDesc;
    public FileDesc zipFileDesc;
    public FileDesc otherFileDesc;
    public long totalSize;
    public static final String WX_PACKAGE_NAME = "com.tencent.mm";

    /**
     * Only the first call stores its Context. Later callers share that instance and that Context,
     * whatever Context they pass.
     */
    public static WXFileManager getInstance(Context con) {
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new WXFileManager();
                    mContext = con;
                    mContentResolver = con.getContentResolver();
                }
            }
        }
        return mInstance;
    }

    public boolean initData() {
        // Gated on the scanQQSuccess flag of FileUriUtils. If the flag is false, the method
        // returns false and the previous descriptors remain.
        if (!FileUriUtils.getInstance(mContext).scanQQSuccess) {
            return false;
        }
        mDocFileDesc = createFD(FileUriUtils.getInstance(mContext).docMap, 1);

        apkFileDesc = createFD(FileUriUtils.getInstance(mContext).apkMap, 2);

        picFileDesc = createFD(FileUriUtils.getInstance(mContext).imageMap, 3);

        videoFileDesc = createFD(FileUriUtils.getInstance(mContext).videoMap, 4);

        sysFileDesc = createFD(FileUriUtils.getInstance(mContext).sysMap, 5);

        textFileDesc = createFD(FileUriUtils.getInstance(mContext).textMap, 6);

        zipFileDesc = createFD(FileUriUtils.getInstance(mContext).zipMap, 7);

        otherFileDesc = createFD(FileUriUtils.getInstance(mContext).otherMap, 8);

        // Each FileDesc contributes its totalSize field, so 30 bytes of images plus 20 of video
        // and nothing else gives 50.
        totalSize = mDocFileDesc.totalSize + apkFileDesc.totalSize +
                picFileDesc.totalSize + videoFileDesc.totalSize + sysFileDesc.totalSize +
                textFileDesc.totalSize + zipFileDesc.totalSize + otherFileDesc.totalSize;
        return true;
    }


    // Collects the files whose key contains the WeChat package name and sums their sizes
    private FileDesc createFD(Map<String, DocumentFile> inputMap, int type) {
        FileDesc desc = new FileDesc();
        long size = 0L;
        desc.setType(type);
        desc.setTotalSize(size);
        // For a null or empty map, the descriptor keeps size 0 and never receives a list.
        if (inputMap != null && inputMap.size() > 0) {
            Iterator<String> itr = inputMap.keySet().iterator();
            Set<DocumentFile> treeSet = new HashSet<>();
            while (itr.hasNext()) {
                String key = itr.next();
                // A match needs index above 0, so a key beginning with the package name at index 0
                // is left out.
                if (key.indexOf(WX_PACKAGE_NAME) > 0) {
                    treeSet.add(inputMap.get(key));
                    size += inputMap.get(key).length();

                }
            }
            desc.setTotalSize(size);
            desc.setList(treeSet);
        }


        return desc;
    }
}
