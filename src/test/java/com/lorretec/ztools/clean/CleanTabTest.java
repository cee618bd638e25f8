/*
 * Robolectric tests of the clean tab, the first page of MainActivity's pager. Static helpers fake
 * installed packages, write cache files under external storage, poll until background work ends,
 * lay out recycler rows and pop started intents. scannedTab builds a shared setup of three apps,
 * two with junk, and waits for the tab's scan; the tests then check the header, the entry and tool
 * rows, the one-key clean through the result screens and a rescan, the detail list's unchecked app
 * and the result screens and delete dialog on their own.
 */
package com.lorretec.ztools.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorretec.ztools.clean.view.activity.AccelerateActivity;
import com.lorretec.ztools.clean.view.activity.AppManageActivity;
import com.lorretec.ztools.clean.view.activity.CameraScanActivity;
import com.lorretec.ztools.clean.view.activity.CooldownActivity;
import com.lorretec.ztools.clean.view.activity.NetworkActivity;
import com.lorretec.ztools.clean.view.activity.NotificationCleanActivity;
import com.lorretec.ztools.clean.view.activity.QQCleanActivity;
import com.lorretec.ztools.clean.view.activity.RubbishActivity;
import com.lorretec.ztools.clean.view.activity.ShortVideoCleanActivity;
import com.lorretec.ztools.clean.view.activity.WechatActivity;
import com.lorretec.ztools.clean.view.fragment.MainCleanFragment;
import com.pellenia.ztools.cleaner.ui.activity.MainActivity;
import com.pellenia.ztools.ui.activity.AdResultActivity;
import com.pellenia.ztools.ui.activity.CleanResultActivity;
import com.pellenia.ztools.ui.activity.EmptyFileActivity;
import com.pellenia.ztools.ui.fragment.CommonResultFragment;
import com.pellenia.ztools.ui.widget.listener.DeleteDialogListener;
import com.pellenia.ztools.utils.ByteChange;
import com.pellenia.ztools.utils.CommonWidgetUtil;
import com.pellenia.ztools.utils.cached.CacheInfo;
import com.upward.all.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CleanTabTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers the package with the shadow package manager, so getInstalledApplications returns
     * it; loadLabel then yields the nonLocalizedLabel, which is the name the scan results are
     * keyed by.
     */
    static void install(String pkg, String label, boolean system) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    /**
     * Each round sleeps 50 ms for worker threads and advances the main looper 50 ms for posted and
     * delayed callbacks, so both sides progress; after at most 200 rounds, about 10 s, the final
     * assert fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Measuring and laying out creates the view holders; a row that does not fit in 4000 px of
     * height has no holder, and the call then throws.
     */
    static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Writes zero-filled files of the given size under the app's external cache directory,
     * creating missing parent folders such as an img subfolder.
     */
    private static File cacheFile(String pkg, String name, int bytes) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/cache/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    /**
     * Consumes the next queued start, so a second call sees the start after it; null means nothing
     * was started.
     */
    private String startedClass() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static View tabOf(MainActivity main) {
        ViewPager pager = main.findViewById(com.pellenia.ztools.cleaner.R.id.cleaner_vp);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Looks the view up from the window's decor view.
     */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Both permissions, the junk of two apps, the tab opened and its scan finished. */
    private ActivityController<MainActivity> scannedTab() throws Exception {
        // Both permissions are granted here, so the header shows the scan and not the permission
        // prompt of the first test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        install("com.example.alpha", "Alpha", false);
        install("com.example.beta", "Beta", false);
        install("com.example.gamma", "Gamma", false);
        // Alpha has 1000 + 500 = 1500 bytes, one file in a subfolder; Beta has 300; the total is
        // 1800.
        cacheFile("com.example.alpha", "img/1", 1000);
        cacheFile("com.example.alpha", "2", 500);
        cacheFile("com.example.beta", "1", 300);
        // Gamma has a cache folder but no files, so the scan is expected to leave it out.
        new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.gamma/cache").mkdirs();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = tabOf(c.get());
        // The detail text switching to main_cleaner_detail is taken as the sign that the scan has
        // finished.
        waitFor(() -> app.getString(R.string.main_cleaner_detail).equals(text(tab, R.id.tv_rubbish_detail)));
        return c;
    }

    @Test
    public void tabShowsHeaderEntriesAndToolRowsEachOpeningItsScreen_locationDenied() {
        // Only storage is granted, so location counts as denied.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        install("com.tencent.mm", "W", false);
        install("com.tencent.mobileqq", "Q", false);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work the tab posted while starting, so its header texts are set before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = tabOf(c.get());
        // Location is missing: the header says so and its button requests just that permission.
        assertEquals(app.getString(R.string.limit_permission), text(root, R.id.tv_rubbish_size));
        assertEquals(app.getString(R.string.enable_permission), text(root, R.id.tv_one_key_clean));
        root.findViewById(R.id.tv_one_key_clean).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(c.get()).getLastRequestedPermission().requestedPermissions[0]);
        // Drops starts made so far, so each startedClass call below sees only the start caused by
        // the click just made.
        shadowOf(app).clearNextStartedActivities();

        RecyclerView entries = root.findViewById(R.id.rv_clean_entry).findViewById(R.id.rcv);
        // Array order is the adapter order, so index i pairs each row with the screen it must
        // open.
        Class<?>[] entryScreens = {AccelerateActivity.class, WechatActivity.class, ShortVideoCleanActivity.class, CooldownActivity.class};
        assertEquals(entryScreens.length, entries.getAdapter().getItemCount());
        for (int i = 0; i < entryScreens.length; i++) {
            View r = row(entries, i);
            assertFalse(text(r, R.id.tv_tab_title).isEmpty());
            r.performClick();
            assertEquals(entryScreens[i].getName(), startedClass());
        }
        RecyclerView tools = root.findViewById(R.id.rv_utilities_entry).findViewById(R.id.rcv);
        Class<?>[] toolScreens = {NotificationCleanActivity.class, CameraScanActivity.class, AppManageActivity.class, QQCleanActivity.class, NetworkActivity.class};
        assertEquals(toolScreens.length, tools.getAdapter().getItemCount());
        for (int i = 0; i < toolScreens.length; i++) {
            View r = row(tools, i);
            assertFalse(text(r, R.id.tv_desc).isEmpty());
            // Tool rows open their screen from the tv_action view, not from a click on the whole
            // row.
            r.findViewById(R.id.tv_action).performClick();
            assertEquals(toolScreens[i].getName(), startedClass());
        }
        c.pause().stop().destroy();
    }

    @Test
    public void scanFindsOneEntryPerAppWithCacheFilesAndShowsTheTotal() throws Exception {
        ActivityController<MainActivity> c = scannedTab();
        // 1800 bytes from the three files written in scannedTab, formatted the same way the tab
        // formats it.
        assertEquals(ByteChange.change(1800), text(tabOf(c.get()), R.id.tv_rubbish_size));
        Map<String, Long> found = new HashMap<>();
        for (CacheInfo info : MainCleanFragment.mCacheInfo) found.put(info.getName(), info.getCacheSize());
        // Two entries, because Gamma has no cache files.
        assertEquals(2, found.size());
        assertEquals(1500L, (long) found.get("Alpha"));
        assertEquals(300L, (long) found.get("Beta"));
        c.pause().stop().destroy();
    }

    @Test
    public void oneKeyCleanDeletesTheCachesShowsTheResultScreensAndRescanShowsTheRest() throws Exception {
        ActivityController<MainActivity> c = scannedTab();
        View tab = tabOf(c.get());
        shadowOf(app).clearNextStartedActivities();
        tab.findViewById(R.id.tv_one_key_clean).performClick();
        Intent toRubbish = shadowOf(app).getNextStartedActivity();
        assertEquals(RubbishActivity.class.getName(), toRubbish.getComponent().getClassName());
        // Type 0 is the one-key path; the detail button in another test sends type 1.
        assertEquals(0, toRubbish.getIntExtra(RubbishActivity.TYPE, -1));

        Robolectric.buildActivity(RubbishActivity.class, toRubbish).setup();
        File alphaDir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.alpha/cache");
        // From the alpha cache folder, ../.. is Android/data, so the second check is Beta's file;
        // list() being empty also means the img subfolder is gone.
        waitFor(() -> alphaDir.list().length == 0 && !new File(alphaDir, "../../com.example.beta/cache/1").exists());
        // Lets the delayed main-thread work after deletion run, which starts the clean result
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent toResult = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), toResult.getComponent().getClassName());
        // Both result screens must report the 1800 bytes cleaned, not a size from a later scan.
        String size = ByteChange.change(1800);
        Activity result = Robolectric.buildActivity(CleanResultActivity.class, toResult).setup().get();
        assertTrue(text(result, R.id.clean_result_text_above).contains(size));
        // The clean result screen's 2 s timer finishes it and starts the ad result screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(result.isFinishing());
        Intent toAd = shadowOf(app).getNextStartedActivity();
        assertEquals(AdResultActivity.class.getName(), toAd.getComponent().getClassName());
        Activity ad = Robolectric.buildActivity(AdResultActivity.class, toAd).setup().get();
        assertTrue(text(ad, R.id.tv_result_title).contains(size));

        // Back on the tab: it offers a rescan, which finds only the junk made since.
        assertEquals(app.getString(R.string.main_one_key_scan), text(tab, R.id.tv_one_key_clean));
        // Only this new 100-byte file exists now, so a rescan must total 100 bytes.
        cacheFile("com.example.beta", "new", 100);
        tab.findViewById(R.id.tv_one_key_clean).performClick();
        // The rescan is over once the static scan result is set again.
        waitFor(() -> MainCleanFragment.mCacheInfo != null);
        assertEquals(ByteChange.change(100), text(tab, R.id.tv_rubbish_size));
        c.pause().stop().destroy();
    }

    @Test
    public void detailListKeepsTheCacheOfAnUncheckedApp() throws Exception {
        ActivityController<MainActivity> c = scannedTab();
        shadowOf(app).clearNextStartedActivities();
        tabOf(c.get()).findViewById(R.id.tv_rubbish_detail).performClick();
        Intent toRubbish = shadowOf(app).getNextStartedActivity();
        assertEquals(1, toRubbish.getIntExtra(RubbishActivity.TYPE, -1));
        RubbishActivity rubbish = Robolectric.buildActivity(RubbishActivity.class, toRubbish).setup().get();
        RecyclerView list = rubbish.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row order follows mCacheInfo, which the test does not fix, so Beta's index is looked up;
        // clicking that row unchecks Beta.
        int beta = "Beta".equals(MainCleanFragment.mCacheInfo.get(0).getName()) ? 0 : 1;
        row(list, beta).performClick();
        // Deletes the caches of checked apps only, so Alpha is emptied and Beta's file stays.
        rubbish.findViewById(R.id.action_btn).performClick();
        File root = new File(Environment.getExternalStorageDirectory(), "Android/data");
        waitFor(() -> new File(root, "com.example.alpha/cache").list().length == 0);
        assertTrue(new File(root, "com.example.beta/cache/1").exists());
        c.pause().stop().destroy();
    }

    @Test
    public void resultScreensAndDeleteDialog() {
        // The bold tags are markup; the screen shows just 1 KB.
        CommonWidgetUtil.showCleanResultActivity(app, "<b>1 KB</b>", "below");
        Intent clean = shadowOf(app).getNextStartedActivity();
        // Started from the application context, so the intent needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((clean.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity cleanScreen = Robolectric.buildActivity(CleanResultActivity.class, clean).setup().get();
        assertEquals("1 KB", text(cleanScreen, R.id.clean_result_text_above));
        assertEquals("below", text(cleanScreen, R.id.clean_result_text_below));
        // Back before its 2 s timer opens the ad screen once; the timer then opens no second one.
        cleanScreen.onBackPressed();
        assertEquals(AdResultActivity.class.getName(), startedClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Null means no start after the one made by back.
        assertNull(startedClass());

        // The texts page keeps its texts when its screen is recreated.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CommonResultFragment("<b>1 KB</b>", "below"), "result").commitNow();
        // The page is built with its texts in the constructor; after recreate the fragment manager
        // restores it, and its views must show the same texts.
        View page = host.recreate().get().getSupportFragmentManager().findFragmentByTag("result").getView();
        assertEquals("1 KB below", text(page, R.id.clean_common_result_text1) + " " + text(page, R.id.clean_common_result_text2));

        CommonWidgetUtil.showEmptyFileActivity(app, "Empty");
        Activity empty = Robolectric.buildActivity(EmptyFileActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Empty", text(empty, R.id.title_ftv));

        // No ad is ready: the screen still shows its texts and closes on back.
        CommonWidgetUtil.showAdResultActivity(app, "Title", "Sub", 1);
        Intent adIntent = shadowOf(app).getNextStartedActivity();
        // The last argument of showAdResultActivity arrives as the from extra.
        assertEquals(1, adIntent.getIntExtra("from", -1));
        ActivityController<AdResultActivity> ad = Robolectric.buildActivity(AdResultActivity.class, adIntent).setup();
        assertEquals("Sub", text(ad.get(), R.id.tv_result_subtitle));
        ad.get().onBackPressed();
        assertTrue(ad.get().isFinishing());

        // A one-element array lets the anonymous listener record which button was pressed.
        final String[] answer = {null};
        DeleteDialogListener listener = new DeleteDialogListener() {
            @Override public void onCancel() { answer[0] = "cancel"; }
            @Override public void onConfirm() { answer[0] = "confirm"; }
        };
        CommonWidgetUtil.showDeleteDialog(empty, listener);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's click dispatch before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("confirm", answer[0]);
        // A new dialog, so getLatestDialog now returns this one and not the confirmed one.
        CommonWidgetUtil.showDeleteDialog(empty, listener);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", answer[0]);
    }
}
