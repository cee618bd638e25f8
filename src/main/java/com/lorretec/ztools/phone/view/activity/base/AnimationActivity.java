/*
 * Shows a full-screen Lottie animation and closes itself when the animation ends or after a random
 * delay of one to three seconds, whichever comes first. Callers start it for a result and react in
 * onActivityResult once it finishes.
 */
package com.lorretec.ztools.phone.view.activity.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Bundle;

import com.lorretec.ztools.phone.R;
import com.pellenia.ztools.ui.SafeLottieAnimationView;
import com.pellenia.ztools.utils.task.SDKTask;

import java.util.Random;

public class AnimationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deep_clean_activity_animation);
        SafeLottieAnimationView animationView = findViewById(R.id.animation);
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
        // nextInt(3) yields 0, 1 or 2, so the timed finish fires after 1000, 2000 or 3000 ms, even
        // if the animation is still running.
        SDKTask.getInstance().runOnMainThreadDelay(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, (new Random().nextInt(3) + 1) * 1000);
        animationView.useHardwareAcceleration();
        animationView.playAnimation();
    }
}
