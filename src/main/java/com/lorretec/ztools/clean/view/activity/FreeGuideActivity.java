/*
 * Shows a guide overlay with a finger image that slides toward a button image on a one-second
 * cycle. The button turns selected halfway through each cycle. startAnimation drives the finger,
 * and FingerAnimatorListener posts a delayed runnable on the main-thread handler at each start and
 * repeat. onDestroy removes that runnable and stops the animator. A tap anywhere on the root
 * closes the screen with a fade transition.
 */
package com.lorretec.ztools.clean.view.activity;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.pellenia.ztools.utils.DrawUtils;
import com.upward.all.clean.R;

public class FreeGuideActivity extends AppCompatActivity {

    ImageView mIvBtn;
    ImageView mIvFinger;
    TextView mTvDesc;

    private ObjectAnimator animator;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted 500 ms after each cycle begins. With keyframes -20dp, 0, 0 spread over 1000 ms, that
     * is when the finger reaches 0 and starts holding there, so the button shows as selected while
     * the finger rests.
     */
    private Runnable runnable = () -> mIvBtn.setSelected(true);

    private void startAnimation() {
        animator = ObjectAnimator.ofFloat(mIvFinger, "translationX", -DrawUtils.dp2pxFloat(20.0F), 0, 0);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(1000);

        animator.addListener(new FingerAnimatorListener());
        animator.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_free_guide);

        mIvBtn = findViewById(R.id.iv_btn);
        mIvFinger = findViewById(R.id.iv_finger);
        mTvDesc = findViewById(R.id.tv_desc);

        mTvDesc.setText(getString(R.string.free_guide_desc, getString(R.string.app_name)));

        startAnimation();

        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreeGuideActivity.this.finish();
                FreeGuideActivity.this.overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_acc_result_out);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

        // Brings this activity's task to the front, with no flags.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        am.moveTaskToFront(getTaskId(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The pending runnable is removed first so it cannot select the button after destruction.
        // cancel then stops the infinite repeat, and the listeners are dropped afterward.
        handler.removeCallbacks(runnable);

        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
        }
    }


    public class FingerAnimatorListener implements android.animation.Animator.AnimatorListener {

        @Override
        public void onAnimationStart(android.animation.Animator animation) {
            handler.postDelayed(runnable, 500);
        }

        @Override
        public void onAnimationEnd(android.animation.Animator animation) {

        }

        @Override
        public void onAnimationCancel(android.animation.Animator animation) {

        }

        @Override
        public void onAnimationRepeat(android.animation.Animator animation) {
            // Clears the selection at each repeat, so the button flips back as the finger jumps
            // back to -20dp.
            mIvBtn.setSelected(false);

            handler.postDelayed(runnable, 500);
        }
    }
}
