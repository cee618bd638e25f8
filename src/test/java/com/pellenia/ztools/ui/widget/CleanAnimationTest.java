/*
 * Checks, under Robolectric, that CommonCleanAnimationView calls an added AnimatorListener's
 * onAnimationEnd after startAnimation.
 */
package com.pellenia.ztools.ui.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CleanAnimationTest {

    /** A listener added before the fan spins hears the spin end. */
    @Test
    public void listenerHearsTheSpinEnd() {
        CommonCleanAnimationView view = new CommonCleanAnimationView(Robolectric.buildActivity(Activity.class).setup().get());
        // A one-element array lets the anonymous listener set a flag the test reads afterwards.
        boolean[] ended = {false};
        view.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ended[0] = true;
            }
        });
        view.startAnimation(500);
        // The animator runs on the main looper, so its clock must be advanced a full second here
        // for the end callback to run inside the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ended[0]);
    }
}
