package com.pellenia.ztools.cleaner.manager;

import static com.pellenia.ztools.cleaner.manager.ServerStandIn.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.os.Looper;
import com.pellenia.ztools.net.AbsHttpLoader;
import com.pellenia.ztools.net.CleanerConfigLoader;
import com.pellenia.ztools.net.OnHttpLoaderListener;
import com.pellenia.ztools.cleaner.ui.activity.SplashActivity;
import com.pellenia.ztools.server.CleanerServer;
import com.pellenia.ztools.utils.SPUtil;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @After
    public void allSwitchesOn() throws Exception {
        ServerStandIn.applyConfig(ServerStandIn.ALL_ON);
    }

    @Test
    public void switchesFollowServerSettingsAndFallBackToCacheWhenItIsDown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        CleanerConfigManger config = CleanerConfigManger.getInstance();
        // The served settings turn switches "1", "3" and "5" off and "2" and "4" on, and the
        // asserts below expect exactly that pattern.
        CleanerServer server = ServerStandIn.start("{\"1\":\"0\",\"2\":\"1\",\"3\":\"0\",\"4\":\"1\",\"5\":\"0\"}",
                Files.createTempDirectory("cfg").toFile());
        ActivityController<SplashActivity> splash;
        try {
            splash = Robolectric.buildActivity(SplashActivity.class).setup();
            // A non-empty cache is the sign that the answer has arrived. waitFor fails the test if
            // it never does.
            waitFor(() -> !SPUtil.getString("NETWORK", "config_cache", "").isEmpty());
        } finally {
            // Stopping the server in finally frees port 18080 even if the wait fails, because
            // ServerStandIn.start retries for as long as another test holds the port.
            server.stop();
        }
        splash.pause().stop().destroy();
        assertFalse(config.showDeep());
        assertTrue(config.showVideo());
        assertFalse(config.showFailAccelerate());
        assertTrue(config.showSuccessAccelerate());
        assertFalse(config.showWallpaper());
        // The cache holds the raw server answer, so key "1" still reads "0".
        assertEquals("0", new JSONObject(SPUtil.getString("NETWORK", "config_cache", "")).getString("1"));

        // Server down: the answer cached by an earlier run applies; key "5" missing turns it off.
        SPUtil.putString("NETWORK", "config_cache", "{\"1\":\"1\",\"2\":\"0\",\"3\":\"1\",\"4\":\"0\"}");
        // The server is stopped now, so this request fails and the cache written just above
        // applies: "1"=1 turns deep clean on, "2"=0 turns video off, "3"=1 turns fail on, "4"=0
        // turns success off, and "5" is absent.
        config.requestData();
        // The test waits on showDeep because it is the switch that goes from false to true once
        // the cached values are in force.
        waitFor(config::showDeep);
        assertFalse(config.showVideo());
        assertTrue(config.showFailAccelerate());
        assertFalse(config.showSuccessAccelerate());
        assertFalse(config.showWallpaper());
    }

    /** Started for main-thread callbacks, the loader answers, with the config or an error, on the main thread. */
    @Test
    public void mainThreadModeAnswersOnTheMainThread() throws Exception {
        // A one-element array lets the anonymous listener record the thread that the test thread
        // then reads.
        Thread[] answeredOn = {null};
        new CleanerConfigLoader().start(0, new OnHttpLoaderListener() {
            @Override public void onLoadStart(int reqCode) { }
            @Override public void onLoadFinish(int reqCode, Object obj) { answeredOn[0] = Thread.currentThread(); }
            @Override public void onLoadError(int reqCode, String reason) { answeredOn[0] = Thread.currentThread(); }
            @Override public void onLoadCanceled(int reqCode) { }
        }, AbsHttpLoader.MODE_MAIN);
        // Either callback counts, since the test asserts only the thread, not the outcome.
        waitFor(() -> answeredOn[0] != null);
        assertSame(Looper.getMainLooper().getThread(), answeredOn[0]);
    }
}
