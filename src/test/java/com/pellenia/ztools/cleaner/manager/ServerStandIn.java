package com.pellenia.ztools.cleaner.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import com.pellenia.ztools.server.CleanerServer;
import com.pellenia.ztools.utils.SPUtil;
import java.io.File;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Test helper (devD's tests): the server stand-in on 127.0.0.1:18080, where tests point Const.URL. */
public final class ServerStandIn {
    public static final String ALL_ON = "{\"1\":\"1\",\"2\":\"1\",\"3\":\"1\",\"4\":\"1\",\"5\":\"1\"}";

    /** Starts it with this settings text and a new data folder; waits while another test holds the port. */
    public static CleanerServer start(String settings, File dataDir) throws Exception {
        File file = new File(dataDir, "settings.json");
        Files.write(file.toPath(), settings.getBytes(StandardCharsets.UTF_8));
        for (int i = 0; ; i++) {
            try {
                return CleanerServer.start(18080, file, dataDir);
            } catch (BindException e) {
                if (i == 120) throw e;
                Thread.sleep(500);
            }
        }
    }

    /** Applies the settings the way the splash does (requestData), waiting until the answer is cached. */
    public static void applyConfig(String settings) throws Exception {
        CleanerServer server = start(settings, Files.createTempDirectory("cfg").toFile());
        try {
            SPUtil.putString("NETWORK", "config_cache", "");
            CleanerConfigManger.getInstance().requestData();
            waitFor(() -> !SPUtil.getString("NETWORK", "config_cache", "").isEmpty());
        } finally {
            server.stop();
        }
    }

    /** Idles the main looper until the condition holds, at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
