/*
 * Drives the settings, feedback and about screens under Robolectric. It moves between them with
 * the intents their own clicks start, and checks feedback against a ServerStandIn running on a
 * temporary data folder. The screen field holds the activity under test, so the click, type and
 * submitToasts helpers act on whichever screen was assigned last. Feedback results are read only
 * through toasts: each submit or upload step waits until the latest toast matches an expected
 * string resource. The feedback tests stop the server and tear down their controllers in finally
 * blocks.
 */
package com.pellenia.ztools.ui.activity;

import static com.pellenia.ztools.cleaner.manager.ServerStandIn.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.pellenia.ztools.cleaner.manager.ServerStandIn;
import com.pellenia.ztools.common.R;
import com.pellenia.ztools.server.CleanerServer;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Activity the helpers act on; each test reassigns it whenever it moves to a new screen.
     */
    private Activity screen;

    /**
     * Returns the next intent the activity started, or null if none; tests hand it to
     * buildActivity so the next screen opens with the intent the app itself built.
     */
    private Intent click(int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Clicks submit, then blocks in waitFor until the latest toast's text equals the given string
     * resource's text.
     */
    private void submitToasts(int text) throws InterruptedException {
        screen.findViewById(R.id.feedback_btn_submit).performClick();
        waitFor(() -> screen.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackWithPictureArrivesAtServerWithTheUploadedUrl() throws Exception {
        File data = Files.createTempDirectory("srv").toFile();
        // The same ALL_ON setting and data folder are passed again at restart below.
        CleanerServer server = ServerStandIn.start(ServerStandIn.ALL_ON, data);
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        screen = settings.get();
        ActivityController<FeedbackActivity> feedback = Robolectric.buildActivity(FeedbackActivity.class,
                click(R.id.setting_feedback)).setup();
        screen = feedback.get();
        // Set before any submit because it comes back as user_id in the sent JSON, checked as
        // device-1 at the end.
        Settings.Secure.putString(screen.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        try {
            screen.findViewById(R.id.feedback_btn_shoot).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
            // The shoot button starts a picker for a result with request code 126; receiveResult
            // below answers that very request.
            assertEquals(126, pick.requestCode);
            File picture = new File(screen.getExternalCacheDir(), "shot.png");
            Files.write(picture.toPath(), "picture bytes".getBytes());
            // A file URI to a real file in the external cache gives the upload bytes to read; the
            // success toast shows this first upload ended.
            shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            waitFor(() -> screen.getString(R.string.pic_upload_success).equals(ShadowToast.getTextOfLatestToast()));

            ((Spinner) screen.findViewById(R.id.feedback_type)).setSelection(1);
            type(R.id.feedback_et_desc, "scan hangs");
            // With a description but no contact, the submit is refused with need_feedback_contact.
            submitToasts(R.string.need_feedback_contact);
            type(R.id.feedback_et_contact, "qq 123");
            // With the server down, the complete form's submit ends in feedback_fail.
            server.stop();
            submitToasts(R.string.feedback_fail);
            // Nor does a new picture's upload get through; the form says so.
            screen.findViewById(R.id.feedback_btn_shoot).performClick();
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(picture)));
            waitFor(() -> screen.getString(R.string.pic_upload_fail).equals(ShadowToast.getTextOfLatestToast()));

            // Restarted on the same data folder, the retried submit succeeds and exactly one
            // feedback reaches the server.
            server = ServerStandIn.start(ServerStandIn.ALL_ON, data);
            submitToasts(R.string.thanks_for_feedback);
            assertEquals(1, server.feedback().size());
            JSONObject sent = new JSONObject(server.feedback().get(0));
            File upload = server.uploads().get(0);
            // img_url must be the server URL, then /files/, then the stored upload's file name.
            assertEquals(server.url() + "/files/" + upload.getName(), sent.getString("img_url"));
            // Joined with spaces, the four fields read type 2, the description, the contact and
            // the device id set above.
            assertEquals("2 scan hangs qq 123 device-1", sent.getInt("type") + " " + sent.getString("content")
                    + " " + sent.getString("contact") + " " + sent.getString("user_id"));
            // A successful send clears the description field.
            assertEquals("", ((TextView) screen.findViewById(R.id.feedback_et_desc)).getText().toString());
        } finally {
            server.stop();
            // Controllers are torn down newest first.
            feedback.pause().stop().destroy();
            settings.pause().stop().destroy();
        }
        // A closed form no longer hears upload results.
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }

    @Test
    public void emptyDescriptionOrNoPictureSendsNothing() throws Exception {
        CleanerServer server = ServerStandIn.start(ServerStandIn.ALL_ON, Files.createTempDirectory("srv").toFile());
        ActivityController<FeedbackActivity> feedback = Robolectric.buildActivity(FeedbackActivity.class).setup();
        screen = feedback.get();
        try {
            type(R.id.feedback_et_contact, "qq 123");
            // Only a contact is given: the missing description is reported before the missing
            // picture.
            submitToasts(R.string.need_feedback_content);
            screen.findViewById(R.id.feedback_btn_shoot).performClick();
            // A cancelled pick with no data toasts file_choose_fail at once, so the toast is read
            // without waiting.
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
            assertEquals(screen.getString(R.string.file_choose_fail), ShadowToast.getTextOfLatestToast());
            type(R.id.feedback_et_desc, "scan hangs");
            // With description and contact but no picture, the form answers need_feedback_pic.
            submitToasts(R.string.need_feedback_pic);
            // A gallery pick whose row is gone: the query's cursor is closed.
            Uri gone = Uri.parse("content://gallery/images/42");
            boolean[] closed = {false};
            // The fake cursor has no first row; its close sets the flag the assert below reads.
            shadowOf(screen.getContentResolver()).setCursor(gone, new org.robolectric.fakes.BaseCursor() {
                @Override public boolean moveToFirst() { return false; }
                @Override public void close() { closed[0] = true; }
            });
            screen.findViewById(R.id.feedback_btn_shoot).performClick();
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(gone));
            assertTrue(closed[0]);
            // It gives an empty path: the upload finds no file and the form says so.
            waitFor(() -> screen.getString(R.string.pic_upload_fail).equals(ShadowToast.getTextOfLatestToast()));
            // A short pause gives any stray request time to reach the server before checking that
            // none arrived.
            Thread.sleep(300);
            assertTrue(server.feedback().isEmpty());
        } finally {
            server.stop();
            feedback.pause().stop().destroy();
        }
    }

    @Test
    public void aboutShowsNameAndVersionAndOpensTheTextPage() throws Exception {
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        screen = settings.get();
        ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class,
                click(R.id.setting_about_us)).setup();
        screen = about.get();
        assertEquals(screen.getString(R.string.app_name),
                ((TextView) screen.findViewById(R.id.about_us_name)).getText().toString());
        // Compared to a fixed literal, so changing the shown label or version needs this line
        // changed too.
        assertEquals("版本 1.0", ((TextView) screen.findViewById(R.id.about_us_version)).getText().toString());
        ActivityController<TxtContentActivity> txt = Robolectric.buildActivity(TxtContentActivity.class,
                click(R.id.about_us_page)).setup();
        // The text page loads the about.html asset into the WebView with id tv_content.
        assertEquals("file:///android_asset/about.html",
                shadowOf((WebView) txt.get().findViewById(R.id.tv_content)).getLastLoadedUrl());
        // read returns the first byte or -1, so above zero means the asset exists and starts with
        // a non-zero byte.
        assertTrue(txt.get().getAssets().open("about.html").read() > 0);

        // iv_left on the settings screen closes it: clicking it puts the activity into finishing.
        settings.get().findViewById(R.id.iv_left).performClick();
        assertTrue(settings.get().isFinishing());
        for (ActivityController<?> c : new ActivityController<?>[]{txt, about, settings}) {
            c.pause().stop().destroy();
        }
    }
}
