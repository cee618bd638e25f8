/*
 * Tests the two chat clean screens opened from the clean tab, using chat files written by
 * ChatScanTest and scans started by MainActivity. Before each test, setup grants storage
 * permission, resets both clean managers, writes the files, builds MainActivity and waits until
 * both managers report finished, so every test starts with scan results in place. A separate plain
 * Activity acts as the host from which entry handlers and tool rows start their screens, and
 * started intents are checked on it. The clickToolRow helper is also used by ToolScreensTest.
 */
package com.lorretec.ztools.clean.view.activity;

import static com.pellenia.ztools.utils.wx.ChatScanTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorretec.ztools.clean.adapter.MainCleanToolsAdapter;
import com.lorretec.ztools.clean.bean.MainCleanItemBean;
import com.lorretec.ztools.clean.presenter.impl.MainCleanEntryPresentImpl;
import com.pellenia.ztools.cleaner.ui.activity.MainActivity;
import com.pellenia.ztools.ui.activity.CleanResultActivity;
import com.pellenia.ztools.ui.activity.CommonFilePagerActivity;
import com.pellenia.ztools.ui.activity.EmptyFileActivity;
import com.pellenia.ztools.utils.ByteChange;
import com.pellenia.ztools.utils.wx.ChatScanTest;
import com.pellenia.ztools.utils.wx.QQCleanManager;
import com.pellenia.ztools.utils.wx.WxCleanManager;
import com.upward.all.clean.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/**
 * A 1000dp-high screen gives the rows helper room for all six rows to exist as children at the
 * same time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ChatCleanTest {
    /**
     * Built in startCleanTab and torn down in stop after every test.
     */
    private ActivityController<MainActivity> main;
    private Activity host;

    /** Clicks the action button of a clean-tab tool row of this type. */
    public static void clickToolRow(Activity host, int type) {
        // A one-item adapter is built with a bean of the given type and an empty description, and
        // its holder is created and bound outside any list, so the click runs as on a real row
        // without needing MainActivity.
        MainCleanItemBean bean = new MainCleanItemBean();
        bean.setEntryType(type);
        bean.setEntryDesc("");
        MainCleanToolsAdapter adapter = new MainCleanToolsAdapter(host, Collections.singletonList(bean));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.tv_action).performClick();
    }

    static void install(String pkg) {
        // A bare PackageInfo that carries only the package name is enough to make the screens find
        // the app.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static RecyclerView rows(Activity a) throws InterruptedException {
        // The wait returns once the list has exactly six children: a header row at index 0 and
        // five category rows at indexes 1 to 5.
        RecyclerView rv = a.findViewById(R.id.rcv_cleaner);
        await(() -> rv.getChildCount() == 6);
        return rv;
    }

    @Before
    public void startCleanTab() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatScanTest.resetManagers();
        ChatScanTest.writeChatFiles();
        // The clean tab starts both scans once storage permission is held.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Both scans must finish before the screens open, because the screens read their results.
        await(() -> WxCleanManager.getInstance(RuntimeEnvironment.getApplication()).hasFinish() && QQCleanManager.getInstance().hasFinish());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears anything started during setup, so later checks see only the starts made by the
        // tests.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void stop() {
        main.pause().stop().destroy();
    }

    @Test
    public void wechatOpensOnlyWhenInstalledAndShowsCategorySizes() throws Exception {
        MainCleanItemBean entry = new MainCleanItemBean();
        // Entry type 2 is the first chat entry; while its package is missing, handleEntry starts
        // nothing.
        entry.setEntryType(2);
        new MainCleanEntryPresentImpl().handleEntry(host, entry);
        assertNull(shadowOf(host).getNextStartedActivity());

        install("com.tencent.mm");
        new MainCleanEntryPresentImpl().handleEntry(host, entry);
        Intent open = shadowOf(host).getNextStartedActivity();
        ActivityController<WechatActivity> c = Robolectric.buildActivity(WechatActivity.class, open).setup();
        RecyclerView rv = rows(c.get());
        // Trash and cache come only from the hidden list, so the one-key total is 0 here.
        assertEquals("0B", text(rv.getChildAt(0), R.id.tv_size_divide));
        // Expected sizes for rows 1 to 5, formatted through ByteChange as the screen formats them;
        // row 4, the empty one, shows "0B".
        String[] sizes = {ByteChange.change(500), ByteChange.change(1600), ByteChange.change(2000), "0B", ByteChange.change(400)};
        for (int i = 0; i < 5; i++) {
            assertEquals(sizes[i], text(rv.getChildAt(i + 1), R.id.tv_size));
        }
        // The file row opens the pager with its files; the empty voice row opens the empty screen.
        rv.getChildAt(1).performClick();
        Intent pager = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(CommonFilePagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager receives the screen's warning text through the common_file_pager_warn extra.
        assertEquals(c.get().getString(R.string.main_wx_cleaner_pager_warn), pager.getStringExtra("common_file_pager_warn"));
        rv.getChildAt(4).performClick();
        assertEquals(EmptyFileActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // Leaving during the one-key clean animation opens no result page.
        c.get().oneKeyClean();
        c.get().findViewById(R.id.iv_left).performClick();
        c.pause().stop().destroy();
        // Four seconds of looper time lets the clean animation run out after the screen has been
        // destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(c.get()).getNextStartedActivity());

        // While a scan runs the screen says so and closes.
        ChatScanTest.resetManagers();
        // A fresh manager is created without waiting for it, so the screen opens while its scan
        // has not finished.
        WxCleanManager.getInstance(host);
        WechatActivity busy = Robolectric.buildActivity(WechatActivity.class, open).setup().get();
        await(busy::isFinishing);
        // The toast text is compared literally.
        assertEquals("扫描中，请稍后", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqOpensOnlyWhenInstalledAndOneKeyCleanDeletesCache() throws Exception {
        // Type 1 is the second chat row; while its package is missing, nothing is started.
        clickToolRow(host, 1);
        assertNull(shadowOf(host).getNextStartedActivity());

        install("com.tencent.mobileqq");
        clickToolRow(host, 1);
        Intent open = shadowOf(host).getNextStartedActivity();
        ActivityController<QQCleanActivity> c = Robolectric.buildActivity(QQCleanActivity.class, open).setup();
        RecyclerView rv = rows(c.get());
        // The header shows the one-key total, and rows 2 and 4 show their own category sizes.
        assertEquals(ByteChange.change(3050), text(rv.getChildAt(0), R.id.tv_size_divide));
        assertEquals(ByteChange.change(2000), text(rv.getChildAt(2), R.id.tv_size));
        assertEquals(ByteChange.change(80), text(rv.getChildAt(4), R.id.tv_size));

        rv.getChildAt(0).findViewById(R.id.tv_one_key_clean).performClick();
        File ext = Environment.getExternalStorageDirectory();
        // The two cache files are deleted, while the received file in the lowercase folder must
        // remain.
        assertFalse(new File(ext, "Tencent/MobileQQ/thumb/t.jpg").exists());
        assertFalse(new File(ext, "Tencent/MobileQQ/diskcache/d").exists());
        assertTrue(new File(ext, "tencent/QQfile_recv/doc.txt").exists());
        // The finish event makes the clean tab scan again, which no longer finds cache files.
        await(() -> QQCleanManager.getInstance().cacheDesc.totalSize == 0);
        // Four seconds of looper time lets the screen finish and start the result page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(c.get().isFinishing());
        assertEquals(CleanResultActivity.class.getName(),
                shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        c.pause().stop().destroy();
    }
}
