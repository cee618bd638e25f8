/*
 * Lays out fake chat folders on Robolectric external storage and checks the per-category sizes
 * that WxCleanManager and QQCleanManager sum. The scans are started once by MainActivity and once
 * by the test on a TestScheduler. The managers are static singletons, so each scan test nulls
 * their cached fields by reflection and then writes the same file set. The expected totals are
 * sums of sizes from writeChatFiles. A last test fills FileUriUtils.otherMap directly and checks
 * that QQFileManager and WXFileManager each count only their own app's entry.
 */
package com.pellenia.ztools.utils.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import com.pellenia.ztools.cleaner.ui.activity.MainActivity;
import com.pellenia.ztools.common.FileUriUtils;
import com.pellenia.ztools.utils.qqfiles.QQFileManager;
import com.pellenia.ztools.utils.qqfiles.WXFileManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

@RunWith(RobolectricTestRunner.class)
public class ChatScanTest {

    /** Writes n bytes to a file under external storage. */
    public static File write(String path, int n) throws IOException {
        // Paths are relative to the shadowed external storage root; the file holds n zero bytes,
        // so its length is exactly n.
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[n]);
        }
        return f;
    }

    /** The managers are process singletons that cache paths of an earlier test's storage. */
    public static void resetManagers() throws Exception {
        // Each pair names a class in this package and a static field to clear, done before any
        // getInstance call in the test.
        for (String[] f : new String[][]{{"WxCleanManager", "instances"}, {"WxCleanManager", "mWxRootDir"},
                {"QQCleanManager", "instance"}}) {
            java.lang.reflect.Field field = Class.forName("com.pellenia.ztools.utils.wx." + f[0]).getDeclaredField(f[1]);
            // setAccessible lets reflection write the field whatever its access; the null target
            // works because the fields are static.
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Waits up to 15 s, running the main looper and its clock, for done. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 300 rounds of 50 ms make up the 15 s; the real sleep lets worker threads progress, and
        // idleFor moves the main looper's clock so posted callbacks run.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // Checked again after the loop so a timeout fails the test rather than returning quietly.
        assertTrue(done.getAsBoolean());
    }

    public static void writeChatFiles() throws IOException {
        // Storage is marked mounted before anything is written or scanned.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String w = "tencent/MicroMsg/", acc = w + "0123456789abcdef0123456789abcdef/";
        // Path and byte size alternate; acc is an account folder named by 32 hex characters.
        // skip.txt, s.thumb, other.mp4 and one of the two 80-byte voice files fall outside the
        // expected sums.
        Object[] files = {acc + "image2/ab/a.jpg", 1000, acc + "image2/ab/skip.txt", 7, acc + "video/v.mp4", 2000,
                acc + "voice2/xy/m.amr", 300, acc + "emoji/e1", 400, w + "Download/report.pdf", 500, w + "WeiXin/w.png", 600,
                "tencent/MobileQQ/chatpic/chatimg/p.jpg", 1100, "Tencent/QQ_Images/q.jpg", 900,
                "tencent/MobileQQ/shortvideo/x/s.mp4", 2500, "tencent/MobileQQ/shortvideo/x/s.thumb", 5,
                "Movies/QQ视频1.mp4", 1500, "Movies/other.mp4", 1500, "tencent/QQfile_recv/doc.txt", 700,
                "tencent/MobileQQ/123456/ptt/a.amr", 80, "tencent/MobileQQ/1234/ptt/b.amr", 80,
                "Tencent/MobileQQ/thumb/t.jpg", 3000, "Tencent/MobileQQ/diskcache/d", 50};
        // Steps by two, taking each path with the size after it.
        for (int i = 0; i < files.length; i += 2) write((String) files[i], (Integer) files[i + 1]);
    }

    @Test
    public void backgroundScansSumEachCategory() throws Exception {
        resetManagers();
        writeChatFiles();
        // The clean tab starts both scans once storage permission is held.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        WxCleanManager wx = WxCleanManager.getInstance(RuntimeEnvironment.getApplication());
        QQCleanManager qq = QQCleanManager.getInstance();
        await(() -> wx.hasFinish() && qq.hasFinish());
        main.pause().stop().destroy();

        // W: folders under the account folders, its WeiXin folder and Download; no hidden list here.
        assertEquals(1600, wx.picDesc.totalSize);
        assertEquals(2000, wx.videoDesc.totalSize);
        assertEquals(300, wx.voiceDesc.totalSize);
        assertEquals(400, wx.emojiDesc.totalSize);
        assertEquals(500, wx.documentDesc.totalSize);
        assertEquals(0, wx.trashDesc.totalSize + wx.cacheDesc.totalSize);
        assertTrue(wx.trashDesc.getList().isEmpty());
        assertEquals(4800, wx.totalSize);

        // Q: fixed folders; videos only .mp4 (and QQ视频* in Movies), voice only under numeric accounts.
        assertEquals(2000, qq.picDesc.totalSize);
        assertEquals(4000, qq.videoDesc.totalSize);
        assertEquals(700, qq.documentDesc.totalSize);
        assertEquals(80, qq.voiceDesc.totalSize);
        assertEquals(3050, qq.cacheDesc.totalSize);
        assertEquals(0, qq.trashDesc.totalSize + qq.emojiDesc.totalSize);
        assertEquals(9830, qq.totalSize);
        // Removing through the iterator takes cacheDesc's list from two entries to one, so the
        // list getList returns reflects that removal.
        Iterator<DocumentFile> it = qq.cacheDesc.getList().iterator();
        it.next();
        it.remove();
        assertEquals(1, qq.cacheDesc.getList().size());
    }

    @Test
    public void rescanIsUnfinishedUntilItsOwnJobsEnd() throws Exception {
        resetManagers();
        writeChatFiles();
        // Routing the Rx io scheduler to a TestScheduler queues scan jobs until triggerActions
        // runs them on the test thread; finally restores the default handler.
        TestScheduler jobs = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> jobs);
        try {
            WxCleanManager wx = WxCleanManager.getInstance(RuntimeEnvironment.getApplication());
            QQCleanManager qq = QQCleanManager.getInstance();
            wx.startScan();
            qq.startScan();
            jobs.triggerActions();
            assertTrue(wx.hasFinish() && qq.hasFinish());
            // A clean deletes files and scans again, twice over while the first rescan still runs.
            new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/WeiXin/w.png").delete();
            for (int i = 0; i < 2; i++) {
                wx.startScan();
                qq.startScan();
                // Each startScan leaves its manager unfinished while its jobs are still queued,
                // including the second call made before the first rescan runs.
                assertFalse(wx.hasFinish() || qq.hasFinish());
            }
            jobs.triggerActions();
            assertTrue(wx.hasFinish() && qq.hasFinish());
            // Only a.jpg remains: 1000 bytes and one entry, not doubled by the two rescans.
            assertEquals(1000, wx.picDesc.totalSize);
            assertEquals(1, wx.picDesc.getList().size());
            // No QQ file was touched, so its total stays 9830.
            assertEquals(9830, qq.totalSize);
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void fileManagersCountOtherFilesInTheTotal() throws IOException {
        FileUriUtils files = FileUriUtils.getInstance(RuntimeEnvironment.getApplication());
        // Set by hand before initData is called; no scan is run in this test.
        files.scanQQSuccess = true;
        // Keys hold each app's data folder path; the distinct 70- and 30-byte sizes show which
        // manager counted which entry.
        files.otherMap.put("/Android/data/com.tencent.mobileqq/a.bin", DocumentFile.fromFile(write("qq/a.bin", 70)));
        files.otherMap.put("/Android/data/com.tencent.mm/b.bin", DocumentFile.fromFile(write("wx/b.bin", 30)));
        QQFileManager qq = QQFileManager.getInstance(RuntimeEnvironment.getApplication());
        WXFileManager wx = WXFileManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(qq.initData() && wx.initData());
        assertEquals(70, qq.totalSize);
        assertEquals(30, wx.totalSize);
    }
}
