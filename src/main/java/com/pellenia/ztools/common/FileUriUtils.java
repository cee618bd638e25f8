package com.pellenia.ztools.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Storage-access helper: files by path, the per-category file maps of the chat-app scans, and
 * folder (tree) grants.
 */
public class FileUriUtils {
    private static final String DOCUMENT_PRIMARY = "/document/primary:";
    private static FileUriUtils sInstance;

    public boolean scanQQSuccess;
    public Map<String, DocumentFile> docMap = new HashMap<>();
    public Map<String, DocumentFile> apkMap = new HashMap<>();
    public Map<String, DocumentFile> imageMap = new HashMap<>();
    public Map<String, DocumentFile> videoMap = new HashMap<>();
    public Map<String, DocumentFile> sysMap = new HashMap<>();
    public Map<String, DocumentFile> textMap = new HashMap<>();
    public Map<String, DocumentFile> zipMap = new HashMap<>();
    public Map<String, DocumentFile> otherMap = new HashMap<>();

    public static synchronized FileUriUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FileUriUtils();
        }
        return sInstance;
    }

    public DocumentFile getDocumentFile(String path) {
        return DocumentFile.fromFile(new File(path));
    }

    /**
     * Turns the path of a document Uri on primary storage, such as
     * /tree/primary:Android/data/document/primary:Android/data/a.jpg, into its file path. Any
     * other path, such as a plain file path, is returned unchanged.
     */
    public static String treeToPath(String path) {
        int i = path.indexOf(DOCUMENT_PRIMARY);
        if (i < 0) {
            return path;
        }
        return Environment.getExternalStorageDirectory() + "/" + path.substring(i + DOCUMENT_PRIMARY.length());
    }

    /**
     * Keeps a folder grant that came back from the system picker across restarts. Other results
     * are ignored.
     */
    public void onActivityResultForData(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        if (DocumentsContract.isTreeUri(uri)) {
            activity.getContentResolver().takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
}
