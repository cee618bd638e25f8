/*
 * Downloads the body at SPEED_TEST_URL on a TaskManager worker and times the bytes in windows of
 * at least SAMPLE_NS. Each closed window goes to report, which turns it into a NewSpeedBean,
 * appends it to the run's sample list and passes it to onScanProgress. onScanStart comes first; a
 * run that returns normally then ends with one onScanFailure or one onScanFinish. All state lives
 * in locals of one run, so several runs may overlap without sharing samples.
 */
package com.pellenia.ztools.utils.networks;

import android.content.Context;

import com.pellenia.ztools.common.Const;
import com.pellenia.ztools.utils.OnScanListener;
import com.pellenia.ztools.utils.task.TaskManager;
import com.pellenia.ztools.utils.task.Worker;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Measures the download speed by fetching a body from the project's own server.
 */
public class NetworkManager {
    public static final String SPEED_TEST_URL = Const.URL.URL + "/speedtest";
    /**
     * 200,000,000 ns is 200 ms, the shortest window that becomes a sample.
     */
    private static final long SAMPLE_NS = 200_000_000L;
    /**
     * 10,000,000,000 ns is 10 s, counted from the first read.
     */
    private static final long MAX_TEST_NS = 10_000_000_000L;
    /**
     * Bounds both the connect and each read, so a stalled read can hold the loop up to 5 s past
     * the time cap.
     */
    private static final int TIMEOUT_MS = 5000;

    private static final NetworkManager sInstance = new NetworkManager();

    /**
     * The context is not used; every caller gets the same instance.
     */
    public static NetworkManager getInstance(Context context) {
        return sInstance;
    }

    /**
     * Runs on a TaskManager thread. Reports a sample about every 200 ms while bytes arrive, for at
     * most 10 s, then the list of samples; a failed or empty download goes to onScanFailure.
     */
    public void testNetWork(final OnScanListener<NewSpeedBean> listener) {
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                listener.onScanStart();
                List<NewSpeedBean> samples = new ArrayList<>();
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(SPEED_TEST_URL).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    // Without this a cached response could be served and the measured speed would
                    // not be the network's.
                    conn.setUseCaches(false);
                    int code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        listener.onScanFailure("HTTP " + code);
                        // Returning inside try still runs the finally block, so the connection is
                        // disconnected on this path too.
                        return;
                    }
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[8192];
                        long start = System.nanoTime();
                        long windowStart = start;
                        long windowBytes = 0;
                        int n;
                        // Elapsed time is only checked when a read returns, so a window closes at
                        // the first read at or after 200 ms and is usually a little longer.
                        while ((n = in.read(buf)) != -1) {
                            windowBytes += n;
                            long now = System.nanoTime();
                            if (now - windowStart >= SAMPLE_NS) {
                                report(samples, windowBytes, now - windowStart, listener);
                                windowStart = now;
                                windowBytes = 0;
                            }
                            // Checked after the window report, so the bytes of the last full
                            // window are already sent before the loop stops.
                            if (now - start >= MAX_TEST_NS) {
                                break;
                            }
                        }
                        // Sends the partial last window, shorter than 200 ms; it is skipped when a
                        // report has just emptied the window.
                        if (windowBytes > 0) {
                            report(samples, windowBytes, System.nanoTime() - windowStart, listener);
                        }
                    }
                } catch (IOException e) {
                    // Any samples already sent through onScanProgress are dropped; the caller gets
                    // only the failure.
                    listener.onScanFailure(e.getMessage());
                    return;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Empty only when the body had no bytes at all, since any byte read ends up in
                // some window.
                if (samples.isEmpty()) {
                    listener.onScanFailure("no data received");
                } else {
                    listener.onScanFinish(samples);
                }
            }
        });
    }

    private static void report(List<NewSpeedBean> samples, long bytes, long nanos,
                               OnScanListener<NewSpeedBean> listener) {
        // Bytes per second divided by 1024 gives KB/s; e.g. 409,600 bytes in 200,000,000 ns give
        // 400 KB over 0.2 s, 2000 KB/s. Math.max keeps a zero elapsed time from dividing by zero.
        float speed = bytes * 1e9f / 1024f / Math.max(nanos, 1L);
        // The previous sample already holds the highest speed so far, so comparing with it alone
        // keeps a running maximum.
        float max = samples.isEmpty() ? speed : Math.max(speed, samples.get(samples.size() - 1).getMaxRcv());
        NewSpeedBean bean = new NewSpeedBean(speed, max);
        samples.add(bean);
        listener.onScanProgress(SPEED_TEST_URL, bean);
    }
}
