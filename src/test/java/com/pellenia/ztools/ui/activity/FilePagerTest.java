/*
 * Drives CommonFilePagerActivity with four real files of known days and sizes, reads each pager
 * page back as one string of group titles and file names, and then checks sorting, select-all,
 * unticking and deletion. page() moves the pager and idles before it reads the ExpandableListView,
 * because a page's fragment view exists only once that page has been made. fragment() and grid()
 * reach the same page fragment and its grid, for selection clicks. Two further tests check that a
 * FileItem keeps its check flag through Java serialization, and that ExpandableGridAdapter's grids
 * show the data of the latest setData.
 */
package com.pellenia.ztools.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import androidx.documentfile.provider.DocumentFile;
import androidx.viewpager.widget.ViewPager;

import com.pellenia.ztools.bean.ExpandableGroupItem;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.bean.MediaItem;
import com.pellenia.ztools.common.R;
import com.pellenia.ztools.ui.fragment.ChatCommonFragment;
import com.pellenia.ztools.ui.widget.expandable.adapter.ExpandableGridAdapter;
import com.pellenia.ztools.utils.wx.ChatScanTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilePagerTest {

    /** Group titles and file names of one page, e.g. "2024-01-03:b,d". */
    private static String page(CommonFilePagerActivity a, int i) {
        ViewPager pager = a.findViewById(R.id.file_pager_pagerView);
        pager.setCurrentItem(i);
        // Without idling, the newly selected page's fragment may have no view yet.
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(i).getView().findViewById(R.id.cleaner_expandable_view);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The string starts with the page title, and each group then adds " title:names".
        StringBuilder sb = new StringBuilder(pager.getAdapter().getPageTitle(i));
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            ExpandableGroupItem group = (ExpandableGroupItem) adapter.getGroup(g);
            sb.append(' ').append(group.getMainText()).append(':');
            // Names are joined with no separator, so two files give "bd".
            for (MediaItem m : group.getDataList()) sb.append(m.getDocumentFile().getName());
        }
        return sb.toString();
    }

    private static ChatCommonFragment fragment(CommonFilePagerActivity a, int i) {
        ViewPager pager = a.findViewById(R.id.file_pager_pagerView);
        return (ChatCommonFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private static GridView grid(CommonFilePagerActivity a, int i) {
        // Each size page holds a single group, so child 0 is its header and child 1 is its grid.
        return (GridView) ((ExpandableListView) fragment(a, i).getView().findViewById(R.id.cleaner_expandable_view)).getChildAt(1);
    }

    @Test
    public void tabsOrderFilesAndDeleteRemovesTheSelected() throws Exception {
        // Each row gives a name, a day in January 2024 and a size in bytes.
        String[][] files = {{"a", "1", "300"}, {"b", "3", "100"}, {"c", "2", "200"}, {"d", "3", "400"}};
        List<FileItem> items = new ArrayList<>();
        List<File> written = new ArrayList<>();
        for (String[] f : files) {
            File file = ChatScanTest.write("tencent/MicroMsg/Download/" + f[0], Integer.parseInt(f[2]));
            Calendar day = Calendar.getInstance();
            // Setting noon keeps each time well inside its day, so the date grouping is not
            // sensitive to time zone.
            day.set(2024, Calendar.JANUARY, Integer.parseInt(f[1]), 12, 0);
            file.setLastModified(day.getTimeInMillis());
            FileItem item = new FileItem();
            item.setDocumentFile(DocumentFile.fromFile(file));
            items.add(item);
            written.add(file);
        }
        // As a category row opens it: the list through the static setter, title and warning as extras.
        CommonFilePagerActivity.setFileItemList(items);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFilePagerActivity.class)
                .putExtra("common_file_pager_title", "T").putExtra("common_file_pager_warn", "W");
        CommonFilePagerActivity a = Robolectric.buildActivity(CommonFilePagerActivity.class, intent).setup().get();

        // Newest first: day 3 holds b and d, then c on day 2, then a on day 1.
        assertEquals("最新 2024-01-03:bd 2024-01-02:c 2024-01-01:a", page(a, 0));
        assertEquals("最久 2024-01-01:a 2024-01-02:c 2024-01-03:bd", page(a, 1));
        // Smallest first: b 100, c 200, a 300, d 400.
        assertEquals("最小 文件列表:bcad", page(a, 3));
        // Select all here and untick one file: the page is left wholly unselected.
        a.findViewById(R.id.short_video_select_all).performClick();
        // Position 0 on this page is b, the smallest. Unticking it after select-all must leave
        // nothing selected, as asserted just below.
        grid(a, 3).performItemClick(null, 0, 0);
        // Largest first: d 400, a 300, c 200, b 100.
        assertEquals("最大 文件列表:dacb", page(a, 2));
        assertTrue(fragment(a, 3).getSelectedList().isEmpty());

        // On the largest-first page: select all, unselect the largest, delete and confirm.
        a.findViewById(R.id.short_video_select_all).performClick();
        // Position 0 here is d, so after this click the selection is a, c and b.
        grid(a, 2).performItemClick(null, 0, 0);
        a.findViewById(R.id.short_video_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the deletion and the steps that follow the confirm.
        shadowOf(Looper.getMainLooper()).idle();

        // Only d, the unticked file, survives. Then the activity finishes and opens the result
        // screen.
        assertTrue(written.get(3).exists());
        assertFalse(written.get(0).exists() || written.get(1).exists() || written.get(2).exists());
        assertTrue(a.isFinishing());
        assertEquals(CleanResultActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void itemWithItsFileSerializesWithItsCheckFlag() throws Exception {
        FileItem item = new FileItem();
        item.setDocumentFile(DocumentFile.fromFile(ChatScanTest.write("a.txt", 1)));
        item.setCheck(true);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        new java.io.ObjectOutputStream(bytes).writeObject(item);
        // A round trip through Java serialization must bring back the check flag that was set.
        Object copy = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertTrue(((FileItem) copy).isCheck());
    }

    /** A second setData shows its own files in the grids, not those of the first. */
    @Test
    public void gridsShowTheFilesOfTheLatestData() {
        ExpandableGridAdapter adapter = new ExpandableGridAdapter(RuntimeEnvironment.getApplication());
        // The adapter is reused with new data. Getting the same MediaItem back each time shows the
        // grid draws from the current data, not from the first call.
        for (String name : new String[]{"old", "new"}) {
            MediaItem file = new MediaItem(name, false);
            adapter.setData(Collections.singletonList(new ExpandableGroupItem(name, Collections.singletonList(file), false, 0L)));
            assertSame(file, ((GridView) adapter.getChildView(0, 0, true, null, null)).getAdapter().getItem(0));
        }
    }
}
