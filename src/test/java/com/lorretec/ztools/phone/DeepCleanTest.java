/*
 * Tests the deep-clean tab of MainActivity and the pages it opens, against the files
 * DeepCleanFiles.writePhone puts on Robolectric's external storage. Each test starts from openTab,
 * which writes the files, sets the storage figures, starts MainActivity and waits for the tab's
 * scans. Most tests then tap a tile, select files, confirm the delete dialog and check which files
 * remain. They then check the AnimationActivity and CleanResultActivity steps through result, and
 * wait for the tab's rescan to show the new figures. close resets RxJava's scheduler hooks and
 * destroys the last page held in page, then the main activity.
 */
package com.lorretec.ztools.phone;

import static com.lorretec.ztools.phone.DeepCleanFiles.confirm;
import static com.lorretec.ztools.phone.DeepCleanFiles.file;
import static com.lorretec.ztools.phone.DeepCleanFiles.tap;
import static com.lorretec.ztools.phone.DeepCleanFiles.text;
import static com.lorretec.ztools.phone.DeepCleanFiles.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gelitenight.waveview.library.WaveView;

import com.lorretec.ztools.phone.view.activity.DeepCleanApkActivity;
import com.lorretec.ztools.phone.view.activity.DeepCleanDocActivity;
import com.lorretec.ztools.phone.view.activity.DeepCleanDuplicateActivity;
import com.lorretec.ztools.phone.view.activity.DeepCleanMusicActivity;
import com.lorretec.ztools.phone.view.activity.DeepCleanPicActivity;
import com.lorretec.ztools.phone.view.activity.DeepCleanVideoActivity;
import com.lorretec.ztools.phone.view.activity.base.AnimationActivity;
import com.lorretec.ztools.phone.view.widget.DeepCleanEntryItemView;
import com.pellenia.ztools.bean.ExpandableGroupItem;
import com.pellenia.ztools.cleaner.ui.activity.MainActivity;
import com.pellenia.ztools.common.Const;
import com.pellenia.ztools.common.ConstEvent;
import com.pellenia.ztools.manager.FragmentManager;
import com.pellenia.ztools.ui.activity.CleanResultActivity;
import com.pellenia.ztools.ui.activity.CommonFilePagerActivity;
import com.pellenia.ztools.ui.activity.EmptyFileActivity;
import com.pellenia.ztools.utils.ByteChange;
import com.pellenia.ztools.utils.CommonUtil;
import com.pellenia.ztools.utils.SPUtil;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeepCleanTest {
    /**
     * Built in openTab and destroyed in close; every size and title lookup reads from this
     * activity.
     */
    private ActivityController<MainActivity> main;
    /**
     * Holds only the last page opened, because open and the music test overwrite it and close
     * destroys just this one. Tests that open a second page destroy the first before replacing it.
     */
    private ActivityController<? extends Activity> page;

    /** The deep-clean tab (main page 1) after its first scan of the test phone. */
    @Before
    public void openTab() {
        // The tab scans as soon as MainActivity is set up, so the files and the installed package
        // must exist before the build below.
        DeepCleanFiles.writePhone();
        // 64 GB, 16 GB free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 15625000, 3906250, 3906250);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        String scanning = main.get().getString(R.string.dc_scanning);
        // Both fields read the scanning text until their scan reports. Waiting on these two means
        // the APK scan and the duplicate scan have finished before any test asserts on them.
        waitFor(() -> !size(R.id.dc_entry_apk).equals(scanning) && !size(R.id.dc_layout_repeat_file).equals(scanning));
        // Drops whatever MainActivity started during setup, so the next started activity a test
        // reads is the one its tap caused.
        shadowOf(main.get()).clearNextStartedActivities();
    }

    @After
    public void close() {
        // Undoes the trampoline io scheduler installed by the big-file test, so it does not carry
        // into later tests.
        RxJavaPlugins.reset();
        // page stays null in tests that never open a category page through open.
        if (page != null) page.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    /**
     * Tiles are DeepCleanEntryItemView and keep their size in dc_entry_item_text2, while the rows
     * below keep it in dc_below_entry_size. The view's class picks which text id to read.
     */
    private String size(int id) {
        View item = main.get().findViewById(id);
        return text(item, item instanceof DeepCleanEntryItemView ? R.id.dc_entry_item_text2 : R.id.dc_below_entry_size);
    }

    /**
     * Row titles carry the count, such as "大文件 1 个".
     */
    private String title(int id) {
        return text(main.get().findViewById(id), R.id.dc_below_entry_title);
    }

    /**
     * The page is built from the exact intent the tap started, so its extras reach it. It is
     * stored in page so that close destroys it.
     */
    private <T extends Activity> T open(Class<T> type, int id) {
        Intent intent = tap(main.get(), main.get().findViewById(id));
        assertEquals(type.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(type, intent).setup();
        return type.cast(page.get());
    }

    /** The clean result reached through AnimationActivity, with the cleaned size and the total. */
    private void result(Activity from, long cleaned, long total) {
        // The page starts AnimationActivity for a result. Feeding RESULT_OK back without running
        // the animation makes the page start CleanResultActivity. cleaned must appear in the html
        // extra, and total must be both the stored running total and the end of the below extra.
        // They differ only when a total was stored before, e.g. 1000 + 6000 = 7000 in the document
        // test.
        Intent anim = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(AnimationActivity.class.getName(), anim.getComponent().getClassName());
        // receiveResult delivers the result to the page's onActivityResult, as if the animation
        // had finished.
        shadowOf(from).receiveResult(anim, Activity.RESULT_OK, null);
        Intent result = shadowOf(from).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(total, CommonUtil.getDeepCleanSize());
        assertTrue(result.getStringExtra("html").contains(ByteChange.change(cleaned)));
        assertTrue(result.getStringExtra("below").endsWith("累计清理 " + ByteChange.change(total)));
    }

    @Test
    public void tabShowsStorageAndWhatTheScansFound() {
        // 75% and 16GB follow from the StatFs figures registered in openTab.
        assertEquals("75%", text(main.get(), R.id.dc_memory_used_value));
        assertEquals("剩余 16GB", text(main.get(), R.id.dc_disk_left_value));
        assertEquals("建议清理", text(main.get(), R.id.dc_disk_left_content));
        // Pictures are today.jpg 1000 + old.png 2000 = 3000, and videos are a.mp4 4000 + b.3gp
        // 5000 = 9000.
        assertEquals(ByteChange.change(3000), size(R.id.dc_entry_image));
        assertEquals(ByteChange.change(9000), size(R.id.dc_entry_video));
        assertEquals(ByteChange.change(3000), size(R.id.dc_entry_music));
        assertEquals(ByteChange.change(6000), size(R.id.dc_entry_doc));
        // The APK size is read from the copied resource file instead of a fixed number.
        long apk = file("Download/old.apk").length();
        assertEquals(ByteChange.change(apk), size(R.id.dc_entry_apk));
        // Only big.bin at 11 MiB counts, while almost.bin at 10 MiB − 1 byte does not.
        assertEquals("大文件 1 个", title(R.id.dc_layout_big_file));
        assertEquals(ByteChange.change(11 * 1024 * 1024), size(R.id.dc_layout_big_file));
        assertEquals("无用安装包 1 个", title(R.id.dc_layout_apk));
        // Only com.gone.app's 800-byte folder counts as residue, since com.dc.oldapp is installed.
        assertEquals("应用残留 1 个", title(R.id.dc_layout_residual));
        assertEquals(ByteChange.change(800), size(R.id.dc_layout_residual));
        // copy1.dat and copy2.dat hold identical content, 7000 + 7000 = 14000. same-size.dat has
        // their size but a different first byte, so it is left out.
        assertEquals("重复文件 2 个", title(R.id.dc_layout_repeat_file));
        assertEquals(ByteChange.change(14000), size(R.id.dc_layout_repeat_file));
        // granted storage access rescans
        DeepCleanFiles.write("DCIM/new.jpg", 500, 0);
        EventBus.getDefault().post(ConstEvent.ACCESS_PERMISSION);
        // The new 500-byte picture brings the image tile to 3000 + 500 = 3500 once the rescan
        // reports.
        waitFor(() -> size(R.id.dc_entry_image).equals(ByteChange.change(3500)));
    }

    /** The tab's view made again, as when it comes back from the back stack, waves again. */
    @Test
    public void tabViewMadeAgainShowsTheWave() {
        // Fully qualified because the imported FragmentManager is the app's own class, which holds
        // the main fragment list.
        androidx.fragment.app.FragmentManager fm = main.get().getSupportFragmentManager();
        // Index 1 is the deep-clean tab.
        Fragment tab = FragmentManager.getMainFragmentList().get(1);
        // Detach destroys the tab's view and attach creates it again. commitNow runs each step at
        // once, so the view is rebuilt before the looper is idled.
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        // Three seconds of looper time let the rebuilt view start its wave.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        WaveView wave = tab.getView().findViewById(R.id.dc_wave_view);
        // The wave's state is private, so it is read by reflection. 0.75 matches the 75% used
        // share.
        assertTrue(ReflectionHelpers.<Boolean>getField(wave, "showWave"));
        assertEquals(0.75f, ReflectionHelpers.<Float>getField(wave, "waterLevelRatio"), 0.01f);
    }

    @Test
    public void picturePageDeletesTheChosenDayAndShowsTheResult() {
        DeepCleanPicActivity pic = open(DeepCleanPicActivity.class, R.id.dc_entry_image);
        ExpandableListView list = pic.findViewById(R.id.cleaner_expandable_view);
        // One group per day: today.jpg today and old.png three days back.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Select all toggles: the first tap selects both files and the second clears them.
        pic.findViewById(R.id.deep_clean_pic_select_all).performClick();
        assertEquals("已选2个文件", text(pic, R.id.deep_clean_pic_tv_select_count));
        pic.findViewById(R.id.deep_clean_pic_select_all).performClick();
        assertEquals("已选0个文件", text(pic, R.id.deep_clean_pic_tv_select_count));
        // the newest day comes first
        list.getChildAt(0).findViewById(R.id.group_select).performClick();
        assertEquals("已选1个文件", text(pic, R.id.deep_clean_pic_tv_select_count));

        pic.findViewById(R.id.deep_clean_pic_delete).performClick();
        confirm();
        assertFalse(file("DCIM/Camera/today.jpg").exists());
        assertTrue(file("Pictures/old.png").exists());
        // Only the 1000-byte picture was deleted and no earlier total was stored, so both figures
        // are 1000.
        result(pic, 1000, 1000);
        assertTrue(pic.isFinishing());
        // The rescan leaves only old.png, giving 3000 − 1000 = 2000.
        waitFor(() -> size(R.id.dc_entry_image).equals(ByteChange.change(2000)));
    }

    @Test
    public void videoPageDeletesAllAfterSelectAll() {
        DeepCleanVideoActivity video = open(DeepCleanVideoActivity.class, R.id.dc_entry_video);
        // Two groups, because a.mp4 is from today and b.3gp is a day old.
        assertEquals(2, ((ExpandableListView) video.findViewById(R.id.cleaner_expandable_view)).getExpandableListAdapter().getGroupCount());
        video.findViewById(R.id.deep_clean_video_select_all).performClick();
        assertEquals("已选2个文件", text(video, R.id.deep_clean_video_tv_select_count));
        video.findViewById(R.id.deep_clean_video_delete).performClick();
        confirm();
        assertFalse(file("Movies/a.mp4").exists() || file("Movies/b.3gp").exists());
        // 4000 + 5000 = 9000, deleted with no earlier total.
        result(video, 9000, 9000);
    }

    @Test
    public void musicPageDeletesTheTappedFileThenTheTileOpensTheEmptyPage() {
        DeepCleanMusicActivity music = open(DeepCleanMusicActivity.class, R.id.dc_entry_music);
        RecyclerView list = music.findViewById(R.id.deep_clean_music_ry);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("song.mp3", text(row, R.id.deep_clean_file_tv));
        // Tapping the row itself selects it; there is no separate checkbox tap.
        row.performClick();
        assertEquals("已选1个文件", text(music, R.id.deep_clean_music_tv_select_count));
        music.findViewById(R.id.deep_clean_music_delete).performClick();
        confirm();
        assertFalse(file("Music/song.mp3").exists());
        result(music, 3000, 3000);
        // With song.mp3 gone, the music tile's rescan shows 0B.
        waitFor(() -> size(R.id.dc_entry_music).equals("0B"));
        // The tile still starts DeepCleanMusicActivity. Built from that intent with no music left,
        // the page itself starts EmptyFileActivity with the title "音乐管理".
        Intent empty = tap(main.get(), main.get().findViewById(R.id.dc_entry_music));
        // The first music page is destroyed before page is overwritten, since close reaches only
        // the last one.
        page.pause().stop().destroy();
        page = Robolectric.buildActivity(DeepCleanMusicActivity.class, empty).setup();
        Intent next = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(EmptyFileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("音乐管理", next.getStringExtra("title"));
    }

    @Test
    public void documentPageNeedsASelectionToDeleteAndAddsToTheTotal() {
        // A stored earlier total of 1000 means the 6000-byte note brings the total to 7000.
        SPUtil.putLong(Const.SP_KEY.DEEP_CLEAN_SIZE, 1000); // an earlier clean
        DeepCleanDocActivity doc = open(DeepCleanDocActivity.class, R.id.dc_entry_doc);
        // Two taps leave nothing selected. The confirmed delete then only shows the "未选中文件" toast,
        // keeps the file and starts no result flow.
        doc.findViewById(R.id.deep_clean_file_select_all).performClick();
        doc.findViewById(R.id.deep_clean_file_select_all).performClick();
        doc.findViewById(R.id.deep_clean_file_delete).performClick();
        confirm();
        assertEquals("未选中文件", ShadowToast.getTextOfLatestToast());
        assertTrue(file("Documents/note.txt").exists());
        assertNull(shadowOf(doc).getNextStartedActivity());
        // One more tap selects the note again for the real delete.
        doc.findViewById(R.id.deep_clean_file_select_all).performClick();
        doc.findViewById(R.id.deep_clean_file_delete).performClick();
        confirm();
        assertFalse(file("Documents/note.txt").exists());
        result(doc, 6000, 7000);
    }

    @Test
    public void apkPagesListAllApksAndDeleteUnusedOnesFromTheRow() {
        // The APK tile lists every APK found, with old.apk in the first row.
        DeepCleanApkActivity all = open(DeepCleanApkActivity.class, R.id.dc_entry_apk);
        View row = ((RecyclerView) all.findViewById(R.id.deep_clean_apk_ry)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("old.apk", text(row, R.id.deep_clean_file_tv));
        // the APK's own icon (Robolectric gives the default app icon), not the unknown-file one
        Drawable icon = ((ImageView) row.findViewById(R.id.deep_clean_file_iv)).getDrawable();
        assertNotEquals(R.drawable.cleaner_icon_unknown, shadowOf(icon).getCreatedFromResId());
        // Destroyed here because the next open overwrites page.
        page.pause().stop().destroy();

        // Read before the delete, because File.length returns 0 once the file is gone.
        long apk = file("Download/old.apk").length();
        // The unused-APK row opens the same page class as the tile.
        DeepCleanApkActivity unused = open(DeepCleanApkActivity.class, R.id.dc_layout_apk);
        unused.findViewById(R.id.deep_clean_apk_select_all).performClick();
        unused.findViewById(R.id.deep_clean_apk_delete).performClick();
        confirm();
        assertFalse(file("Download/old.apk").exists());
        result(unused, apk, apk);
        waitFor(() -> title(R.id.dc_layout_apk).equals("无用安装包 0 个"));
        // With no unused APK left, the row's size field shows the not_found string instead of a
        // size.
        assertEquals(main.get().getString(R.string.not_found), size(R.id.dc_layout_apk));
    }

    @Test
    public void duplicatePageGroupsByContentAndClearsTheChosenOnesFromTheList() {
        DeepCleanDuplicateActivity dup = open(DeepCleanDuplicateActivity.class, R.id.dc_layout_repeat_file);
        ExpandableListView list = dup.findViewById(R.id.duplicate_list);
        // One group for the two identical copies, with two entries in it.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, ((ExpandableGroupItem) list.getExpandableListAdapter().getGroup(0)).getDataList().size());
        dup.findViewById(R.id.short_video_select_all).performClick();
        assertEquals("已选中2个文件", text(dup, R.id.select_count));
        dup.findViewById(R.id.short_video_delete).performClick();
        confirm();
        // Both copies of 7000 bytes are cleaned, 7000 + 7000 = 14000.
        result(dup, 14000, 14000);
        waitFor(() -> title(R.id.dc_layout_repeat_file).equals("重复文件 0 个"));
    }

    @Test
    public void bigFileRowOpensTheListPagerWhoseDeleteLeadsToTheResult() {
        // The big-file row starts the pager in list mode, marked by the isList extra. The pager is
        // built directly from that intent, not through open.
        Intent intent = tap(main.get(), main.get().findViewById(R.id.dc_layout_big_file));
        assertTrue(intent.getBooleanExtra("isList", false));
        // The pager is built directly, so page keeps its null value.
        CommonFilePagerActivity pager = Robolectric.buildActivity(CommonFilePagerActivity.class, intent).setup().get();
        // Lets the pager load its list before select all is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // the rescan runs at once when the delete event is posted, so the tab sees the files as
        // they are at that moment
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        pager.findViewById(R.id.short_video_select_all).performClick();
        pager.findViewById(R.id.short_video_delete).performClick();
        confirm();
        assertFalse(file("Download/big.bin").exists());
        // The pager finishes itself after the delete.
        assertTrue(pager.isFinishing());
        // After the pager's delete, the AnimationActivity and CleanResultActivity starts are read
        // from MainActivity, not the pager. Cleaned and total are both 11 × 1024 × 1024 = 11534336
        // bytes.
        result(main.get(), 11 * 1024 * 1024, 11 * 1024 * 1024);
        // fails while CommonFilePagerActivity posts DEEP_CLEAN_LIST_DELETE before it deletes
        waitFor(() -> title(R.id.dc_layout_big_file).equals("大文件 0 个"));
    }

    @Test
    public void residueRowOpensTheEmptyPage() {
        // The tab counts one residue of 800 bytes, yet the row opens EmptyFileActivity titled
        // "应用残留" and no listing page.
        Intent intent = tap(main.get(), main.get().findViewById(R.id.dc_layout_residual));
        assertEquals(EmptyFileActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("应用残留", intent.getStringExtra("title"));
    }

    @Test
    public void animationPlaysAndReturns() {
        // Started on its own with no extras, the animation finishes itself within three seconds of
        // looper time.
        Activity anim = Robolectric.buildActivity(AnimationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(anim.isFinishing());
    }
}
