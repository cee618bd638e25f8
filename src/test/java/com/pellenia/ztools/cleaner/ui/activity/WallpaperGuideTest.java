/*
 * Covers the wallpaper guide flow: which guide the first run opens, the picker intent the guide
 * fires, the repeating hint toast that the home key stops, the result handling that leads on to
 * AccelerateActivity, and the two exits of the accelerate guide. The class uses the SDK 35
 * WallpaperManager shadow, so that setting this app's live wallpaper makes getWallpaperInfo report
 * it. Tests that need other switch values go through ServerStandIn.applyConfig, and the @After
 * step puts every switch back on. assertStarts is shared with MainTabsTest.
 */
package com.pellenia.ztools.cleaner.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import com.lorretec.ztools.clean.view.activity.AccelerateActivity;
import com.pellenia.ztools.cleaner.R;
import com.pellenia.ztools.cleaner.manager.ServerStandIn;
import com.pellenia.ztools.cleaner.service.LiveWallpaperService;
import com.pellenia.ztools.cleaner.service.ShadowWallpaperManagerSdk35;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperManagerSdk35.class)
public class WallpaperGuideTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void allSwitchesOn() throws Exception {
        ServerStandIn.applyConfig(ServerStandIn.ALL_ON);
    }

    /**
     * Compares only the target class name. Extras and actions are checked separately where they
     * matter.
     */
    static void assertStarts(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** The other case, switch "5" off, is in MainTabsTest. */
    @Test
    public void firstRunWithSwitchFiveOnOpensTheWallpaperGuide() throws Exception {
        // Switch "5" must be on here, so the settings are applied within the test and do not
        // depend on what ran before it.
        ServerStandIn.applyConfig(ServerStandIn.ALL_ON);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertStarts(WallpaperGuideActivity.class, shadowOf(main.get()).getNextStartedActivity());
        main.pause().stop().destroy();
    }

    @Test
    public void guideFiresPickerAndShowsHintUntilHome() {
        ActivityController<WallpaperGuideActivity> guide = Robolectric.buildActivity(WallpaperGuideActivity.class).setup();
        // The picker is started for a result, so the guide can react to its return.
        ShadowActivity.IntentForResult picker = shadowOf(guide.get()).getNextStartedActivityForResult();
        assertEquals(888, picker.requestCode);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.intent.getAction());
        // The extra names this app's own live wallpaper service as the one to preview.
        assertEquals(new ComponentName(app, LiveWallpaperService.class),
                picker.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // The hint shows 2 s later and again every 2.8 s until home is pressed. Frames are held back:
        // lottie runs on real time while each free-running frame moves the test clock on.
        ShadowChoreographer.setPaused(true);
        // The first hint is due at 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNotNull(ShadowToast.getLatestToast().getView().findViewById(R.id.lottie_finger_guide));
        // 2800 ms more reaches 4800 ms, when the second showing is due, which gives the count of
        // 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertEquals(2, ShadowToast.shownToastCount());
        // A close-system-dialogs broadcast with reason "homekey" is how a home press is announced.
        // After it, the hint must not repeat.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // 6000 ms would cover two more 2.8 s repeats, yet the count stays at 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(2, ShadowToast.shownToastCount());
        guide.pause().stop().destroy();
    }

    /** Switch "3" (fail entry) off and "4" (success entry) on. */
    @Test
    public void returnWithThisWallpaperActiveLeadsToAccelerateWithResultTrue() throws Exception {
        // With "4" on, a return with the wallpaper set is expected to lead to AccelerateActivity.
        ServerStandIn.applyConfig("{\"1\":\"1\",\"2\":\"1\",\"3\":\"0\",\"4\":\"1\",\"5\":\"1\"}");
        // Setting the manufacturer makes the guide start that maker's picker component rather than
        // the generic action.
        ShadowBuild.setManufacturer("OPPO");
        ActivityController<WallpaperGuideActivity> back = Robolectric.buildActivity(WallpaperGuideActivity.class).setup();
        Intent picker = shadowOf(back.get()).getNextStartedActivity();
        // Oppo: the picker's own component.
        assertEquals("com.android.wallpaper.livepicker/.LiveWallpaperChange", picker.getComponent().flattenToShortString());
        // A cancelled return, with this wallpaper not active, starts nothing and just closes the
        // guide.
        shadowOf(back.get()).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(back.get()).getNextStartedActivity());
        assertTrue(back.get().isFinishing());
        back.pause().stop().destroy();

        // The permission is granted so that the live wallpaper can be set here, as the picker
        // would set it.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        ActivityController<WallpaperGuideActivity> set = Robolectric.buildActivity(WallpaperGuideActivity.class).setup();
        picker = shadowOf(set.get()).getNextStartedActivity();
        // The wallpaper is set before the result arrives, so on return the guide finds this
        // service active.
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, LiveWallpaperService.class));
        shadowOf(set.get()).receiveResult(picker, Activity.RESULT_OK, null);
        Intent accelerate = shadowOf(set.get()).getNextStartedActivity();
        assertStarts(AccelerateActivity.class, accelerate);
        assertEquals("wallpaper", accelerate.getStringExtra("previous"));
        assertTrue(accelerate.getBooleanExtra("result", false));
        assertTrue(set.get().isFinishing());
        set.pause().stop().destroy();
    }

    @Test
    public void accelerateGuideBackIconAndButtonOpenAccelerateAndClose() {
        // Both ids must behave alike. A fresh guide is built for each one because the first click
        // finishes it.
        for (int id : new int[]{R.id.iv_left, R.id.acc_guide_btn}) {
            ActivityController<AccelerateGuideActivity> guide = Robolectric.buildActivity(AccelerateGuideActivity.class).setup();
            guide.get().findViewById(id).performClick();
            Intent next = shadowOf(guide.get()).getNextStartedActivity();
            assertStarts(AccelerateActivity.class, next);
            assertEquals("wallpaper", next.getStringExtra("previous"));
            assertTrue(guide.get().isFinishing());
            guide.pause().stop().destroy();
        }
    }
}
