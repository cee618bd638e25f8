/*
 * Runs every FileManager scan against Robolectric's empty storage with a listener that only
 * records the list given to onScanFinish. Right after the calls, it checks that all nine scans
 * have finished, each with an empty list.
 */
package com.pellenia.ztools.utils.files;

import static org.junit.Assert.assertEquals;

import com.pellenia.ztools.utils.OnScanListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    /** The deep-clean model reads each result right after the call, so an empty phone must still
     *  give every scan an empty list before it returns. */
    @Test
    public void everyScanOfAnEmptyStorageFinishesWithAnEmptyListBeforeItReturns() {
        // The same manager, built from the application context, serves all nine calls.
        FileManager manager = FileManager.getInstance(RuntimeEnvironment.getApplication());
        List<List<?>> found = new ArrayList<>();
        manager.getImagesByName(new Recorder<>(found));
        manager.getVideos(new Recorder<>(found));
        manager.getMusics(new Recorder<>(found));
        manager.getDocumentFile(new Recorder<>(found));
        manager.getApkFile(new Recorder<>(found));
        manager.getBigFile(10, new Recorder<>(found));
        manager.getUnusedApk(new Recorder<>(found));
        manager.getResidual(new Recorder<>(found));
        manager.getRepeatFile(new Recorder<>(found));
        // Nine lists present straight after the calls means each scan reported its finish before
        // returning, not later on another thread.
        assertEquals(9, found.size());
        for (List<?> list : found) {
            assertEquals(0, list.size());
        }
    }

    /**
     * Ignores start, progress, package and failure events and appends each finished list to the
     * shared list.
     */
    private static class Recorder<T> implements OnScanListener<T> {
        private final List<List<?>> found;

        Recorder(List<List<?>> found) {
            this.found = found;
        }

        public void onScanStart() {
        }

        public void onScanProgress(String msg, T item) {
        }

        public void onScanPackage(T item) {
        }

        /**
         * A failing scan adds nothing here and shows up as fewer than nine lists.
         */
        public void onScanFinish(List<T> list) {
            found.add(list);
        }

        public void onScanFailure(String msg) {
        }
    }
}
