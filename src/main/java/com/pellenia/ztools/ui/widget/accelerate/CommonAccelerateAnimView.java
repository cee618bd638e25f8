/*
 * Builds a rocket-launch animation: the rocket shakes for about a second, then flies up while
 * fading, while a CommonAccelerateImage runs its falling streaks behind it. start() runs only when
 * the view is visible and isRunning is clear. Cancelling the shake set is what triggers the
 * fly-up, and the end of the fly-up clears isRunning and calls the registered listener's
 * onAnimationEnd with a null Animator. The streak image is started together with the rocket but
 * runs on its own, and is stopped only through release().
 */
package com.pellenia.ztools.ui.widget.accelerate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pellenia.ztools.common.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CommonAccelerateAnimView extends FrameLayout {

    /**
     * Guards start() against overlapping runs; it is set in startRocketAnim and cleared when the
     * fly-up ends or when cancel() is called.
     */
    private final AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * Holds a single listener, so a later addAnimListener call replaces the earlier one; every
     * callback made to it passes null as the Animator.
     */
    private Animator.AnimatorListener mAnimatorListener;
    private CommonAccelerateImage raysIv;

    public CommonAccelerateAnimView(Context context) {
        super(context);
        init();
    }

    public CommonAccelerateAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonAccelerateAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private ImageView rocketView;

    private void init() {
        // attachToRoot is false, so the root only supplies layout params and the inflated tree is
        // added once, by addView below.
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.cleaner_common_layout_accelerate_anim, CommonAccelerateAnimView.this, false);
        rocketView = contentView.findViewById(R.id.iv_accelerate_rocket);
        raysIv = contentView.findViewById(R.id.iv_accelerate_ring_bg2);
        addView(contentView);
    }


    public void addAnimListener(Animator.AnimatorListener animatorListener) {
        this.mAnimatorListener = animatorListener;
    }

    public void start() {
        // An invisible view starts nothing, and a call made while a run is still in progress is
        // ignored.
        if (getVisibility() == VISIBLE && !isRunning.get()) {
            startRocketAnim();
            raysIv.start();
        }
    }

    /**
     * Clears the flag so start() can run again and reports cancellation to the listener; the
     * shake, fly-up and streak animations are not touched here.
     */
    public void cancel() {
        isRunning.set(false);
        if (mAnimatorListener != null) {
            mAnimatorListener.onAnimationCancel(null);
        }
    }

    private void startRocketAnim() {
        isRunning.set(true);
        List<Animator> animList = new ArrayList<>();
        AnimatorSet animatorSet = new AnimatorSet();
        // Shakes between 12 and -12 px in 80 ms, and REVERSE repeat makes one full back-and-forth
        // take 160 ms.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(rocketView, "translationX", 12f, -12f);
        objectAnimatorX.setDuration(80);
        objectAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimatorX.setRepeatMode(ObjectAnimator.REVERSE);
        animList.add(objectAnimatorX);

        // Starts after 100 ms and moves 0 to 10 px in 100 ms; with the default RESTART mode the
        // rocket snaps back to 0 at each cycle, giving a downward jolt.
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(rocketView, "translationY", 0f, 10);
        objectAnimatorY.setStartDelay(100);
        objectAnimatorY.setDuration(100);
        objectAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);
        animList.add(objectAnimatorY);

        animatorSet.playTogether(animList);
        animatorSet.start();
        // Both children repeat forever and never end on their own, so onAnimationCancel is the
        // only way out of the shake.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                startEndRocketAnim();//结束小火箭动画
            }
        });
        // This delayed cancel ends the shake after 1000 ms and hands control to startEndRocketAnim
        // through the listener above.
        rocketView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animatorSet.cancel();//小火箭震动1s后停止
            }
        }, 1000);
    }

    /**
     * 执行小火箭向上运动结束动画
     */
    private void startEndRocketAnim() {
        // ABSOLUTE deltas are pixels: x stays at 0 while y goes from 0 to -800, lifting the rocket
        // 800 px.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, -800f);


        translateAnimation.setDuration(800);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(800);

        // true shares the set's interpolator, so the LinearInterpolator set below drives both
        // children, and at 800 ms each the movement and the fade end together.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new LinearInterpolator());
        // Keeps the rocket drawn at -800 px and fully transparent after the end; a view animation
        // moves only the drawing, not the view's bounds.
        animationSet.setFillAfter(true);
        rocketView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag is cleared only here, so a full run (1 s of shaking plus 0.8 s of
                // flight) must finish before start() works again.
                isRunning.set(false);
                if (mAnimatorListener != null) {
                    mAnimatorListener.onAnimationEnd(null);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void release() {
        if (raysIv != null) {
            raysIv.release();
        }
    }
}
