/*
 * Drives the clean tab's speed-up, cooldown and app-manager flows from end to end under
 * Robolectric, and checks the accelerate ring view on its own. Each flow installs packages through
 * the CleanTabTest helpers, builds MainActivity and clicks a tab row. It then builds the activity
 * the tab started from the recorded intent and waits until that screen's list has an adapter.
 * Frames are paused before every test, so animations move only as the main looper is idled in 100
 * ms steps and view animations are stepped by hand. A flow ends when the screen finishes and
 * starts AdResultActivity, whose extras and the tab's row texts carry the results.
 */
package com.lorretec.ztools.clean;

import static com.lorretec.ztools.clean.CleanTabTest.install;
import static com.lorretec.ztools.clean.CleanTabTest.row;
import static com.lorretec.ztools.clean.CleanTabTest.tabOf;
import static com.lorretec.ztools.clean.CleanTabTest.text;
import static com.lorretec.ztools.clean.CleanTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import androidx.recyclerview.widget.RecyclerView;

import com.lorretec.ztools.clean.view.activity.AccelerateActivity;
import com.lorretec.ztools.clean.view.activity.AppManageActivity;
import com.lorretec.ztools.clean.view.activity.CooldownActivity;
import com.pellenia.ztools.cleaner.ui.activity.MainActivity;
import com.pellenia.ztools.ui.activity.AdResultActivity;
import com.pellenia.ztools.ui.widget.accelerate.CommonAccelerateImage;
import com.pellenia.ztools.utils.SPUtil;
import com.upward.all.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeedUpTest {
    /**
     * The application's shadow records every started activity and sent broadcast, so all started
     * intents are read from it rather than from a single activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The falling lines run until the screen ends: frames must wait for the clock, or idling never ends. */
    @Before
    public void pauseFrames() {
        // While paused, a frame runs only once looper time passes the frame delay; flyRocket
        // stretches that delay to 2 s and the app-manager test to 4 s.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Each package is labelled by the text after its last dot, so com.example.alpha gets alpha;
     * com.example.sys is added as well, with the last flag set to true.
     */
    private ActivityController<MainActivity> tabWithApps(String... pkgs) {
        for (String p : pkgs) install(p, p.substring(p.lastIndexOf('.') + 1), false);
        install("com.example.sys", "Sys", true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling 100 ms lets the tab's posted work run before the started intents are cleared, so
        // openListed sees only the intent from the row click.
        idleFor(100);
        shadowOf(app).clearNextStartedActivities();
        return c;
    }

    /**
     * The container id selects the tab section, either the clean entries or the utilities, and rcv
     * is the list inside that section.
     */
    private RecyclerView tabList(MainActivity main, int container) {
        return tabOf(main).findViewById(container).findViewById(R.id.rcv);
    }

    /** Starts the screen the tab just asked for and waits until its list of apps is shown. */
    private <T extends Activity> ActivityController<T> openListed(Class<T> type, int listId) throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Failing here means the row click opened a different screen than the caller expected.
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
        RecyclerView list = screen.get().findViewById(listId);
        // waitFor polls until the adapter has been set; row(list, 0) is then called only for its
        // check of the first row, and its value is dropped.
        waitFor(() -> list.getAdapter() != null);
        row(list, 0);
        return screen;
    }

    private Intent awaitResultScreen(Activity screen) throws Exception {
        // The screen must finish before its result intent is read, because the result activity is
        // started as the screen ends.
        waitFor(screen::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AdResultActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Robolectric cuts the rocket's endless shake to one repeat, which ends it before its 1 s
     * cancel; with frames 2 s apart the cancel comes first, as on a device. Robolectric draws no
     * frames, so the fly-away (a view animation) is stepped here as drawing would.
     */
    private static void flyRocket(Activity speedUp, View start) {
        ShadowChoreographer.setFrameDelay(Duration.ofSeconds(2));
        if (start != null) start.performClick();
        View rocket = speedUp.findViewById(R.id.iv_accelerate_rocket);
        // At most 150 steps of 100 ms, which is 15 s of looper time, and the loop stops as soon as
        // the screen finishes.
        for (int i = 0; i < 150 && !speedUp.isFinishing(); i++) {
            idleFor(100);
            // Each step moves the current view animation to the looper's uptime, so it can reach
            // its end even though nothing is drawn.
            if (rocket.getAnimation() != null) rocket.getAnimation().getTransformation(SystemClock.uptimeMillis(), new Transformation());
        }
    }

    private static void idleFor(int ms) {
        // Advances the paused main looper by the given fake time and runs every task that falls
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void speedUpFromTheTabKillsTheListedAppsAndReachesTheResult() throws Exception {
        // Two user apps plus com.example.sys are installed; the speed-up list is expected to hold
        // 3 items, and the result title is formatted with that same 3.
        ActivityController<MainActivity> c = tabWithApps("com.example.alpha", "com.example.beta");
        RecyclerView entries = tabList(c.get(), R.id.rv_clean_entry);
        // Row 0 of the clean entries opens speed-up.
        row(entries, 0).performClick();
        AccelerateActivity speedUp = openListed(AccelerateActivity.class, R.id.recycler_view).get();
        assertEquals(3, ((RecyclerView) speedUp.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        flyRocket(speedUp, speedUp.findViewById(R.id.action_btn));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow ActivityManager keeps the last package given to killBackgroundProcesses, and
        // waitFor allows for the kill arriving after the flight.
        waitFor(() -> shadowOf(am).getBackgroundPackage() != null);
        // Only one killed package is kept, so the check accepts any installed package by its
        // prefix.
        assertTrue(shadowOf(am).getBackgroundPackage().startsWith("com.example."));
        Intent result = awaitResultScreen(speedUp);
        assertEquals(app.getString(R.string.acc_result_title, 3), result.getStringExtra(AdResultActivity.TITLE));
        // The row's text comes by an event posted from the pool thread after the kill, so it may come later.
        String accelerated = Html.fromHtml(app.getString(R.string.main_booster_has_acc)).toString();
        waitFor(() -> accelerated.equals(text(row(entries, 0), R.id.tv_tab_desc)));
        // Runs the tab's activity through the rest of its lifecycle at the end of the test.
        c.pause().stop().destroy();
    }

    /** Opens speed-up as the wallpaper guide does and waits until its list of apps is shown. */
    private AccelerateActivity openFromWallpaperGuide() throws Exception {
        install("com.example.alpha", "alpha", false);
        // The previous=wallpaper and result=true extras mark the launch as coming from the
        // wallpaper guide, and the screen is built directly rather than through the tab.
        Intent fromGuide = new Intent(app, AccelerateActivity.class).putExtra("previous", "wallpaper").putExtra("result", true);
        AccelerateActivity speedUp = Robolectric.buildActivity(AccelerateActivity.class, fromGuide).setup().get();
        RecyclerView list = speedUp.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        row(list, 0);
        return speedUp;
    }

    @Test
    public void wallpaperGuideStartsSpeedUpByItselfAndEndsTheNewbieFlow() throws Exception {
        // The flag is set to true first so that the flow can be seen turning it false; reading it
        // with default true also fails the check if the key were missing.
        SPUtil.putBoolean("newbie_accelerate", true);
        AccelerateActivity speedUp = openFromWallpaperGuide();
        // A null start button means nothing is clicked, so the screen must begin the flight by
        // itself.
        flyRocket(speedUp, null);
        awaitResultScreen(speedUp);
        assertFalse(SPUtil.getBoolean("newbie_accelerate", true));
    }

    @Test
    public void wallpaperSpeedUpStartedByHandRunsOnce() throws Exception {
        AccelerateActivity speedUp = openFromWallpaperGuide();
        flyRocket(speedUp, speedUp.findViewById(R.id.action_btn));
        awaitResultScreen(speedUp);
        // The start due 3 s after the list finds the speed-up already run: one result only.
        View rocket = speedUp.findViewById(R.id.iv_accelerate_rocket);
        // 100 steps of 100 ms add 10 s of looper time past the result, well beyond the 3 s start,
        // with the rocket animated as in flyRocket.
        for (int i = 0; i < 100; i++) {
            idleFor(100);
            if (rocket.getAnimation() != null) rocket.getAnimation().getTransformation(SystemClock.uptimeMillis(), new Transformation());
        }
        // Null means no second activity was started after the result that awaitResultScreen took.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cooldownFromTheTabListsTheAppsAndPlaysToTheResult() throws Exception {
        ActivityController<MainActivity> c = tabWithApps("com.example.alpha", "com.example.beta");
        // Row 3 of the clean entries opens cooldown.
        row(tabList(c.get(), R.id.rv_clean_entry), 3).performClick();
        CooldownActivity cool = openListed(CooldownActivity.class, R.id.recycler_view).get();
        assertEquals(3, ((RecyclerView) cool.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // No rocket stepping is done here; awaitResultScreen simply polls until the cooldown
        // screen finishes.
        cool.findViewById(R.id.action_btn).performClick();
        Intent result = awaitResultScreen(cool);
        assertEquals(app.getString(R.string.cleaner_cooling_ad_title), result.getStringExtra(AdResultActivity.TITLE));
        c.pause().stop().destroy();
    }

    @Test
    public void appManagerChecksAtMostTenUserAppsAndReactsToTheirRemoval() throws Exception {
        // Eleven user apps are installed, one more than the ten the manager may check.
        List<String> pkgs = new ArrayList<>();
        for (int i = 0; i < 11; i++) pkgs.add("com.example.app" + i);
        ActivityController<MainActivity> c = tabWithApps(pkgs.toArray(new String[0]));
        RecyclerView tools = tabList(c.get(), R.id.rv_utilities_entry);
        // Row 2 of the utilities list opens the app manager through its action button.
        row(tools, 2).findViewById(R.id.tv_action).performClick();
        ActivityController<AppManageActivity> screen = openListed(AppManageActivity.class, R.id.uninstall_list);
        AppManageActivity manager = screen.get();
        RecyclerView list = manager.findViewById(R.id.uninstall_list);
        // The list holds exactly the 11 user apps.
        assertEquals(11, list.getAdapter().getItemCount());
        for (int i = 0; i < 11; i++) row(list, i).performClick();
        idleFor(100);

        manager.findViewById(R.id.btn_uninstall).performClick();
        List<String> asked = new ArrayList<>();
        // Drains every started intent; each must be ACTION_DELETE with a package: URI, whose
        // scheme-specific part is the package name.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_DELETE, next.getAction());
            asked.add(next.getData().getSchemeSpecificPart());
        }
        // Ten requests for eleven clicked rows shows that the cap holds; containsAll checks that
        // no unknown package was asked for.
        assertEquals(10, asked.size());
        assertTrue(pkgs.containsAll(asked));

        // The system's uninstall dialogs take the focus; the removal is shown once it comes back.
        screen.windowFocusChanged(false);
        // Removing the package from the shadow PackageManager and sending PACKAGE_REMOVED acts out
        // a finished uninstall of the first requested app.
        shadowOf(app.getPackageManager()).removePackage(asked.get(0));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + asked.get(0))));
        idleFor(100);
        // Robolectric cuts the endless animation to one repeat; with frames 4 s apart its 1-3 s
        // cancel comes first, as on a device, where the loop never ends.
        ShadowChoreographer.setFrameDelay(Duration.ofSeconds(4));
        screen.windowFocusChanged(true);
        // Focus lost and back during the animation plays it no second time.
        screen.windowFocusChanged(false).windowFocusChanged(true);
        awaitResultScreen(manager);
        // Another 4 s of looper time gives any repeat of the animation room to start a second
        // result.
        idleFor(4000);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Eleven user apps minus the one removed leaves 10, the number the tool row's description
        // must show.
        assertEquals(Html.fromHtml(app.getString(R.string.main_tool_apps_desc, 10)).toString(), text(row(tools, 2), R.id.tv_desc));
        c.pause().stop().destroy();
    }

    /** The ring adds no more falling lines once it is taken off the screen, even when release comes after. */
    @Test
    public void ringLinesStopOnceTheRingIsTakenOff() {
        // A plain Activity hosts the ring alone, away from every screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonAccelerateImage ring = new CommonAccelerateImage(host);
        host.setContentView(ring);
        ring.start();
        // One second of running lets the ring add falling lines before it is taken off.
        idleFor(1000);
        ((ViewGroup) ring.getParent()).removeView(ring);
        ring.release();
        // A one-element array lets the anonymous listener count additions.
        int[] added = {0};
        // The listener is attached after removal and release, so it counts only lines added from
        // then on.
        ring.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View child) { added[0]++; }
            @Override public void onChildViewRemoved(View parent, View child) { }
        });
        // Two more seconds of looper time must pass with no line added.
        idleFor(2000);
        assertEquals(0, added[0]);
    }
}
