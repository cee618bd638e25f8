/*
 * Walks up to three screens from the activity the manifest resolves for the launcher intent. Each
 * screen is built, given four seconds of main-looper time, and has every visible non-empty text
 * printed depth first. The walk then follows the next activity that screen started. It stops when
 * a screen starts nothing. It also stops when a screen starts another while it is still open,
 * printing only that one's name.
 */
package com.pellenia.ztools.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * README's start command (tools/start.sh): starts the app as a user does, from the manifest's
 * launcher activity, and prints what each screen it reaches shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting these first makes permission checks in the started screens pass.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first matching launcher activity; get throws if the manifest declares none.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        // setClassName sets the component on launch itself and returns it.
        Intent intent = launch.setClassName(app, launcher.activityInfo.name);
        for (int i = 0; i < 3 && intent != null; i++) {
            // asSubclass throws if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // 40 rounds give 4 s of looper time, and the 25 ms sleeps give background threads 1 s
            // of real time.
            for (int t = 0; t < 40; t++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(25);
            }
            System.out.println("== " + type.getSimpleName());
            print(activity.getWindow().getDecorView());
            // A screen that finished after starting the next is replaced by it, so the walk
            // continues with that intent.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && !activity.isFinishing()) {
                System.out.println("== on top of it opens: " + intent.getComponent().getShortClassName());
                break;
            }
        }
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are replaced so each text prints on one line.
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
