package com.pellenia.ztools.cleaner.ui.activity;

import static com.pellenia.ztools.cleaner.ui.activity.WallpaperGuideTest.assertStarts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.kwad.sdk.api.KsContentPage;
import com.lorretec.ztools.phone.view.fragment.DeepCleanFragment;
import com.lorretec.ztools.video.MainVideoFragment;
import com.pellenia.ztools.cleaner.R;
import com.pellenia.ztools.cleaner.manager.ServerStandIn;
import com.pellenia.ztools.manager.FragmentManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Starts the main screen (first run) after the config answer with these switches "1", "2", "5". */
    private void start(String one, String two, String five) throws Exception {
        // For example, start("0", "1", "0") serves {"1":"0","2":"1","3":"1","4":"1","5":"0"}.
        ServerStandIn.applyConfig("{\"1\":\"" + one + "\",\"2\":\"" + two + "\",\"3\":\"1\",\"4\":\"1\",\"5\":\"" + five + "\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // The activity is built with no intent, straight after the config answer is cached, so it
        // reads the switches just served.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void close() throws Exception {
        // Relies on start having set controller in every test.
        controller.pause().stop().destroy();
        ServerStandIn.applyConfig(ServerStandIn.ALL_ON);
    }

    private String tabs() {
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.cleaner_nav_view)).getMenu();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            s.append(menu.getItem(i).getTitle()).append(' ');
        }
        // Each title is followed by a space, so two tabs give "清理 视频 / 2".
        return s + "/ " + ((ViewPager) main.findViewById(R.id.cleaner_vp)).getAdapter().getCount();
    }

    @Test
    public void barHasThreeItemsAndTheVideoTabShowsTheContentPage() throws Exception {
        start("1", "1", "1");
        assertEquals("清理 深度清理 视频 / 3", tabs());
        ((BottomNavigationView) main.findViewById(R.id.cleaner_nav_view)).setSelectedItemId(2);
        // Idling lets the page change and the fragment's child transactions finish before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.cleaner_vp)).getCurrentItem());
        // FragmentManager.getMainFragmentList is indexed by page position, so index 2 is the third
        // tab's fragment.
        assertTrue(FragmentManager.getMainFragmentList().get(2) instanceof MainVideoFragment);
        MainVideoFragment video = (MainVideoFragment) FragmentManager.getMainFragmentList().get(2);
        // The content page is expected as a child fragment inside the lay_videos container.
        assertTrue(video.getChildFragmentManager().findFragmentById(R.id.lay_videos) instanceof KsContentPage.ContentFragment);
    }

    /** Page 0 keeps only page 1 beside it, so the video tab's view is dropped and made again. */
    @Test
    public void videoTabShownAgainHoldsOneContentPage() throws Exception {
        start("1", "1", "1");
        for (int tab : new int[]{2, 0, 2}) {
            ((BottomNavigationView) main.findViewById(R.id.cleaner_nav_view)).setSelectedItemId(tab);
            // Idling after each selection finishes one switch's fragment transactions before the
            // next begins.
            shadowOf(Looper.getMainLooper()).idle();
        }
        MainVideoFragment video = (MainVideoFragment) FragmentManager.getMainFragmentList().get(2);
        List<Fragment> pages = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        pages.addAll(video.getChildFragmentManager().getFragments());
        // Gathers fragments from the activity and from the video fragment's child manager and
        // keeps only content pages. Exactly one means that re-creating the view added no second
        // page.
        pages.removeIf(f -> !(f instanceof KsContentPage.ContentFragment));
        assertEquals(1, pages.size());
        // That single page must also sit in the current view's lay_videos, not in the dropped one.
        assertSame(video.getView().findViewById(R.id.lay_videos), pages.get(0).getView().getParent());
    }

    /** With switch "5" off the first run opens the accelerate guide. */
    @Test
    public void switchOneOffRemovesTheDeepCleanTab() throws Exception {
        // With "1" and "5" off, two tabs remain and the first run opens the accelerate guide
        // instead of the wallpaper guide.
        start("0", "1", "0");
        assertEquals("清理 视频 / 2", tabs());
        // Without the deep clean tab, the video fragment moves to index 1.
        assertTrue(FragmentManager.getMainFragmentList().get(1) instanceof MainVideoFragment);
        assertStarts(AccelerateGuideActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void switchTwoOffRemovesTheVideoTab() throws Exception {
        start("1", "0", "1");
        assertEquals("清理 深度清理 / 2", tabs());
    }

    @Test
    public void deepCleanTabAsksForItsNativeAdAndItsSlotStaysEmpty() throws Exception {
        start("1", "1", "1");
        // Idling lets the deep clean fragment issue its ad load before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FragmentManager.getMainFragmentList().get(1) instanceof DeepCleanFragment);
        // ShadowLog captures the app's logging, so exactly one entry under this tag means one load
        // request.
        assertEquals(1, ShadowLog.getLogsForTag("JCNativeAd").size());
        assertTrue(ShadowLog.getLogsForTag("JCNativeAd").get(0).msg.startsWith("load area native_1 "));
        ViewGroup slot = main.findViewById(R.id.dc_main_layout_native);
        assertEquals(0, slot.getChildCount());
        // An empty slot is expected to be hidden as well, not merely left blank.
        assertEquals(View.GONE, slot.getVisibility());
    }
}
