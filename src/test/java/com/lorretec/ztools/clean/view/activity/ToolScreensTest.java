/*
 * Tests the screens behind the tool rows (notification clean, camera scan and network test), each
 * opened by clicking its row through clickToolRow and built from the started intent. The test
 * object registers itself on the default EventBus around each test, so onTool collects every
 * ToolsEvent posted and tests can check which tool type reported. next takes the most recently
 * started intent and describes it as its class name or action, plus the result subtitle. The
 * network tests serve port 18080 with either a CleanerServer or a raw socket that drops every
 * connection.
 */
package com.lorretec.ztools.clean.view.activity;

import static com.lorretec.ztools.clean.view.activity.ChatCleanTest.clickToolRow;
import static com.pellenia.ztools.utils.wx.ChatScanTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.lorretec.ztools.clean.bean.event.ToolsEvent;
import com.lorretec.ztools.clean.service.OptNotificationService;
import com.pellenia.ztools.cleaner.ui.activity.MainActivity;
import com.pellenia.ztools.server.CleanerServer;
import com.pellenia.ztools.ui.activity.AdResultActivity;
import com.pellenia.ztools.utils.SPUtil;
import com.pellenia.ztools.utils.networks.NewSpeedBean;
import com.upward.all.clean.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onTool as events arrive and read only after the awaited flow has finished.
     */
    private final List<ToolsEvent> toolEvents = new ArrayList<>();

    @Subscribe
    public void onTool(ToolsEvent event) {
        toolEvents.add(event);
    }

    @Before
    public void setUp() {
        // Registration finds onTool through its @Subscribe mark, and tearDown removes it so that
        // no later test gets these events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** Opens the screen of a tool row as its action button does. */
    private <T extends Activity> ActivityController<T> open(int row, Class<T> screen) {
        // Clearing first makes the intent read next the one that the row click started.
        shadowOf(app).clearNextStartedActivities();
        // A throwaway host Activity is used just for the click.
        clickToolRow(Robolectric.buildActivity(Activity.class).setup().get(), row);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The class (or action) of the last started activity, and its subtitle extra if any. */
    private String next() {
        Intent i = shadowOf(app).getNextStartedActivity();
        String sub = i.getStringExtra(AdResultActivity.SUB_TITLE);
        // A settings intent gives its action string, and a result intent gives its class name, a
        // space and the subtitle.
        return (i.getComponent() == null ? i.getAction() : i.getComponent().getClassName()) + (sub == null ? "" : " " + sub);
    }

    @Test
    public void notificationCleanAsksForAccessThenCancelsNotifications() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity starts the notification service during setup.
        assertEquals(OptNotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        main.pause().stop().destroy();
        // The service is built directly, started with flags 0 and start id 1.
        OptNotificationService service = Robolectric.buildService(OptNotificationService.class).create().startCommand(0, 1).get();
        ((ShadowNotificationListenerService) Shadow.extract(service)).addActiveNotification("com.other", 1, new Notification());

        // Row 3 opens notification clean.
        ActivityController<NotificationCleanActivity> c = open(3, NotificationCleanActivity.class);
        // No reward video from the stand-in: the first animation plays, then the no-access page.
        await(() -> c.get().findViewById(R.id.notification_enable_btn) != null);
        View enable = c.get().findViewById(R.id.notification_enable_btn);
        assertEquals(View.VISIBLE, enable.getVisibility());
        assertEquals(View.GONE, c.get().findViewById(R.id.lottie_animation).getVisibility());
        enable.performClick();
        // The last started comes first: the guide over the system listener settings.
        assertEquals(FreeGuideActivity.class.getName(), next());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, next());
        // The guide is built without an intent, and a click on its root must close it.
        FreeGuideActivity guide = Robolectric.buildActivity(FreeGuideActivity.class).setup().get();
        guide.findViewById(R.id.root).performClick();
        assertTrue(guide.isFinishing());

        // The user grants access in the settings and comes back while the service runs.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, OptNotificationService.class).flattenToString());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, OptNotificationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Pausing and then resuming acts out the return from settings.
        c.pause().resume();
        await(() -> c.get().isFinishing() && service.getActiveNotifications().length == 0);
        assertEquals(AdResultActivity.class.getName() + " " + c.get().getString(R.string.main_tool_promote_text), next());
        // The daily notification flag is read with default true, so only a stored false passes.
        assertFalse(SPUtil.getBoolean(SPUtil.generateDailyKey("notification"), true));
        // The first tool event carries type 3, matching row 3.
        assertEquals(3, toolEvents.get(0).type);
        c.destroy();
    }

    @Test
    public void cameraScanReachesResultAndFlipsDailyFlag() throws Exception {
        // Precondition: today's camera flag is unset or true.
        assertTrue(SPUtil.getBoolean(SPUtil.generateDailyKey("camera"), true));
        ActivityController<CameraScanActivity> c = open(4, CameraScanActivity.class);
        await(() -> c.get().isFinishing());
        assertEquals(AdResultActivity.class.getName() + " " + c.get().getString(R.string.main_tool_promote_text), next());
        assertFalse(SPUtil.getBoolean(SPUtil.generateDailyKey("camera"), true));
        // The first tool event carries type 4, matching row 4.
        assertEquals(4, toolEvents.get(0).type);
        c.pause().stop().destroy();
    }

    @Test
    public void networkTestMeasuresDownloadAndThrottlesSecondRun() throws Exception {
        // The server gets a settings.json path inside a fresh temp directory.
        File dir = RuntimeEnvironment.getTempDirectory().create("net").toFile(), settings = new File(dir, "settings.json");
        CleanerServer server = CleanerServer.start(18080, settings, dir);
        ActivityController<NetworkActivity> c;
        // Timing starts before the screen opens, so the elapsed time covers the whole transfer.
        long start = System.nanoTime();
        try {
            c = open(2, NetworkActivity.class);
            await(() -> c.get().netWorkResult != null);
        } finally {
            // The server stops even when the wait fails.
            server.stop();
        }
        // The peak is at least the average the whole transfer reached, seen from outside.
        double kb = CleanerServer.SPEED_TEST_BYTES / 1024.0, seconds = (System.nanoTime() - start) / 1e9;
        List<NewSpeedBean> samples = c.get().netWorkResult;
        // The last sample carries the running maximum.
        float peak = samples.get(samples.size() - 1).getMaxRcv();
        assertTrue(peak >= kb / seconds);
        // Every sample must be positive and no higher than that peak.
        for (NewSpeedBean s : samples) assertTrue(s.getSpeedRcv() > 0 && s.getSpeedRcv() <= peak);
        // The boost draws each step in turn: the QOS row, then the app row.
        await(() -> c.get().mTextViewQOS.getText().toString().equals(app.getString(R.string.main_tool_netspeed_upingQOS)));
        await(() -> c.get().mTextViewApps.getText().toString().equals(app.getString(R.string.main_tool_netspeed_upingAPP)));
        await(() -> c.get().isFinishing());
        // startsWith is used because the subtitle may carry more text after the message.
        assertTrue(next().startsWith(AdResultActivity.class.getName() + " " + c.get().getString(R.string.main_tool_netspeed_UpMsg2)));
        c.pause().stop().destroy();

        // Within five minutes the screen goes straight to the result.
        ActivityController<NetworkActivity> again = open(2, NetworkActivity.class);
        // The second run finishes during setup, without measuring.
        assertTrue(again.get().isFinishing());
        assertEquals(AdResultActivity.class.getName() + " " + again.get().getString(R.string.main_tool_netspeed_no_uping), next());
        again.pause().stop().destroy();
    }

    @Test
    public void backDuringTheBoostOpensNoResult() throws Exception {
        ActivityController<NetworkActivity> c = open(2, NetworkActivity.class);
        // testend is set once the measurement ends, before the boost begins.
        await(() -> c.get().testend);
        c.get().findViewById(R.id.iv_left).performClick();
        c.pause().stop().destroy();
        // The boost would open the result 6 s after the test.
        for (int i = 0; i < 140; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedMeasurementStillEndsTheScreen() throws Exception {
        // A server that drops every connection.
        ServerSocket socket = new ServerSocket(18080);
        // The accept loop ends when close makes accept throw.
        new Thread(() -> {
            try {
                while (true) socket.accept().close();
            } catch (Exception closed) {
            }
        }).start();
        ActivityController<NetworkActivity> c;
        try {
            c = open(2, NetworkActivity.class);
            await(() -> c.get().testend);
        } finally {
            socket.close();
        }
        // No samples are kept when the measurement fails.
        assertNull(c.get().netWorkResult);
        await(() -> c.get().isFinishing());
        // The screen still opens the result page.
        assertTrue(next().startsWith(AdResultActivity.class.getName()));
        c.pause().stop().destroy();
    }
}
