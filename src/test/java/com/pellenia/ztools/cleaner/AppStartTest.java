/*
 * Drives the app's launch the way a user's tap on the icon would: the splash is built, its delayed
 * hand-off is run on the paused main looper, and the MainActivity intent it started is then used
 * to build the main screen. mainIntent is shared by both tests and needs an already set-up splash,
 * since it only advances the looper and reads what the splash started. The first test grants both
 * permissions up front and then checks the tabs, how tab and page follow each other, and the
 * service and activities the main screen starts. The second test lets the splash ask and answers
 * with two denials.
 */
package com.pellenia.ztools.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorretec.ztools.clean.service.OptNotificationService;
import com.pellenia.ztools.cleaner.ui.activity.WallpaperGuideActivity;
import com.pellenia.ztools.ui.activity.SettingActivity;
import com.pellenia.ztools.cleaner.ui.activity.MainActivity;
import com.pellenia.ztools.cleaner.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * These are the two permissions the splash asks for. The second test checks that its request
     * holds two entries and hands this array back as the answer.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    /** The splash goes on to MainActivity 100 ms after doNext, and finishes. */
    private static Intent mainIntent(SplashActivity splash) {
        // Advancing the clock by 200 ms, twice the 100 ms delay, runs the posted hand-off. A plain
        // idle() would run only tasks already due, so the start would not be seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // getNextStartedActivity takes the intent off Robolectric's queue, so a later call returns
        // the next start instead.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void launcherReachesMainScreenWithThreeTabs() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Intent next = mainIntent(Robolectric.buildActivity(SplashActivity.class).setup().get());

        // The main screen is built from the very intent the splash started, so any extras on it
        // reach MainActivity as in a real launch.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        // Runs the work the main screen posted during setup before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        BottomNavigationView nav = main.findViewById(R.id.cleaner_nav_view);
        ViewPager pager = main.findViewById(R.id.cleaner_vp);
        assertEquals(3, pager.getAdapter().getCount());
        String[] titles = {"清理", "深度清理", "视频"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], nav.getMenu().getItem(i).getTitle().toString());
        }
        // A tap on a tab shows its page, a swipe to a page checks its tab.
        nav.setSelectedItemId(1);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertTrue(nav.getMenu().getItem(2).isChecked());
        // The first run opens the guide on top; the header's left icon opens the settings.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // getNextStartedService returns the oldest service start not yet taken, so the
        // notification service must be the first one started.
        assertEquals(OptNotificationService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals(WallpaperGuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // iv_left comes from the common module's R, not this app's.
        main.findViewById(com.pellenia.ztools.common.R.id.iv_left).performClick();
        // The guide's intent was already taken above, so the next started activity is the one this
        // click caused.
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void deniedPermissionsStillReachMainScreen() {
        // No permissions are granted here, so the splash must ask for them.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(666, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        // Calls the callback directly, as the system would after the dialog, with request code 666
        // and both answers denied.
        splash.onRequestPermissionsResult(666, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Both tests end with the same checks: MainActivity started and the splash finishing.
        mainIntent(splash);
    }
}
