/*
 * Tests the short-video clean screen against video files written with DeepCleanFiles.write, which
 * the screen finds by itself. open builds the activity from an empty intent, waits until the named
 * layout, either the data or the empty view, becomes visible, and keeps the controller so that
 * close can tear it down after each test. The grid test covers select-all toggling, single
 * selection, deletion after the confirm dialog, and the result page.
 */
package com.lorretec.ztools.clean.view.activity;

import static com.lorretec.ztools.phone.DeepCleanFiles.confirm;
import static com.lorretec.ztools.phone.DeepCleanFiles.text;
import static com.lorretec.ztools.phone.DeepCleanFiles.waitFor;
import static com.lorretec.ztools.phone.DeepCleanFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.pellenia.ztools.bean.MediaItem;
import com.pellenia.ztools.cleaner.R;
import com.pellenia.ztools.ui.activity.CleanResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The short-video clean, the clean tab's third entry (started as that entry starts it). */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoCleanTest {
    private ActivityController<ShortVideoCleanActivity> controller;

    private ShortVideoCleanActivity open(int shown) {
        controller = Robolectric.buildActivity(ShortVideoCleanActivity.class, new Intent()).setup();
        View view = controller.get().findViewById(shown);
        // The layout's visibility changes only once the search is done, so open waits for it.
        waitFor(() -> view.getVisibility() == View.VISIBLE);
        return controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void gridListsTheVideosAndDeletesTheChosenOne() {
        // Two files of 4000 and 5000 bytes in different folders must both appear in the grid.
        File[] videos = {write("Movies/a.mp4", 4000, 0), write("DCIM/b.3gp", 5000, 0)};
        ShortVideoCleanActivity activity = open(R.id.short_video_layout_result_data);
        View root = activity.getWindow().getDecorView();
        GridView grid = activity.findViewById(R.id.short_video_grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        // A first select-all click selects both files, and a second click clears them again.
        activity.findViewById(R.id.short_video_select_all).performClick();
        assertEquals("已选2个文件", text(root, R.id.short_video_tv_select_count));
        activity.findViewById(R.id.short_video_select_all).performClick();
        assertEquals("已选0个文件", text(root, R.id.short_video_tv_select_count));
        MediaItem chosen = (MediaItem) grid.getAdapter().getItem(1);
        // Clicking position 1 selects just that item.
        grid.performItemClick(null, 1, 1);
        assertEquals("已选1个文件", text(root, R.id.short_video_tv_select_count));

        activity.findViewById(R.id.short_video_delete).performClick();
        // Accepts the delete dialog so that the deletion runs.
        confirm();
        File gone = new File(chosen.getThumbPath());
        assertFalse(gone.exists());
        // Only the chosen file is deleted, and the other one remains.
        assertTrue((gone.equals(videos[0]) ? videos[1] : videos[0]).exists());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        // 4000 bytes show as 3KB and 5000 as 4KB (whole KB of 1024 bytes), so the expected text
        // depends on which file was chosen.
        assertEquals("<font color=\"#2CFFFB\">" + (gone.equals(videos[0]) ? "3KB" : "4KB") + "</font>已清理",
                result.getStringExtra("html"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noVideoShowsTheEmptyView() {
        // The wait in open for the empty layout is this test's only check.
        open(R.id.short_video_layout_result_empty);
    }
}
