package com.lorretec.ztools.phone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The phone the deep-clean tests scan: files written under Robolectric's external storage, and
 * the small steps the tests repeat.
 */
public final class DeepCleanFiles {
    public static final long DAY = 24 * 3600 * 1000L;

    /** Two pictures of two days, music, two videos, a document, an APK of an installed package,
     *  a big file, two identical files and the data folder of an uninstalled package; and what
     *  must not count: a file of the duplicates' size with other content, a file just under
     *  10 MB and the data folder of an installed package. */
    public static void writePhone() {
        // scans still running from the test before may have made Robolectric's lazy folder in
        // that test's temporary folder, so each phone gets its own
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().create("phone"));
        write("DCIM/Camera/today.jpg", 1000, 0);
        write("Pictures/old.png", 2000, 3 * DAY);
        write("Music/song.mp3", 3000, 0);
        write("Movies/a.mp4", 4000, 0);
        write("Movies/b.3gp", 5000, DAY);
        write("Documents/note.txt", 6000, 0);
        write("Download/copy1.dat", 7000, 0);
        write("Download/keep/copy2.dat", 7000, 0);
        write("Android/data/com.gone.app/cache.dat", 800, 0);
        write("Android/data/com.dc.oldapp/kept.dat", 900, 0);
        try (InputStream in = DeepCleanFiles.class.getResourceAsStream("old.apk")) {
            Files.copy(in, file("Download/old.apk").toPath());
            byte[] other = new byte[7000];
            other[0] = 1;
            Files.write(file("Download/same-size.dat").toPath(), other);
            try (RandomAccessFile big = new RandomAccessFile(file("Download/big.bin"), "rw")) {
                big.setLength(11 * 1024 * 1024);
            }
            try (RandomAccessFile almost = new RandomAccessFile(file("Download/almost.bin"), "rw")) {
                almost.setLength(10 * 1024 * 1024 - 1);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.dc.oldapp";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static File file(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        return file;
    }

    public static File write(String path, int size, long age) {
        File file = file(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    /** Runs the main looper until the condition holds, for up to 10 s of background work. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the screen it starts. */
    public static Intent tap(Activity activity, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Confirms the delete dialog. */
    public static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
