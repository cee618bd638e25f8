/*
 * Draws a ring background and, once started, sends four repeating streams of thin white bars
 * falling down the view. Each addLine call adds one bar, slides it 600 px down, removes it when
 * the slide ends, and then posts itself again on the main thread after its own delay. The stop
 * flag, set on detach or in release(), is the only thing that ends the streams, and isRunning only
 * keeps a second start() from doubling them.
 */
package com.pellenia.ztools.ui.widget.accelerate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pellenia.ztools.common.R;
import com.pellenia.ztools.utils.DensityUtil;
import com.pellenia.ztools.utils.task.SDKTask;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicBoolean;

public class CommonAccelerateImage extends FrameLayout {

    /**
     * Within this class isRunning is only ever set and never cleared, so only the first start()
     * call that passes the visibility check begins streams.
     */
    public AtomicBoolean isRunning = new AtomicBoolean(false);
    public AtomicBoolean stop = new AtomicBoolean(false);

    public CommonAccelerateImage(Context context) {
        super(context);
        init();
    }

    public CommonAccelerateImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonAccelerateImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // ViewGroups skip their own drawing by default; this flag turns drawing back on for this
        // layout.
        setWillNotDraw(false);

        ImageView ivBg = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ivBg.setLayoutParams(layoutParams);
        ivBg.setImageDrawable(getContext().getDrawable(R.drawable.cleaner_common_accelerate_ring_bg2));
        addView(ivBg);
    }

    public void start() {
        if (getVisibility() == VISIBLE && !isRunning.get()) {
            isRunning.set(true);
            // Four streams: left margin 100 repeating every 500 ms, right margin 100 every 350 ms,
            // left margin 50 every 200 ms and right margin 50 every 250 ms.
            addLine(500, 0, 100);
            addLine(350, 1, 100);
            addLine(200, 0, 50);
            addLine(250, 1, 50);
        }
    }

    private void addLine(final int delay, final int leftOrRight, final int margin) {
        // stop is set in release() or when the view leaves its window, and never cleared, so once
        // it is set every stream ends and start() cannot revive them.
        if (stop.get()) {
            return;
        }
        final View view = getRandomLine();
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        // Under CENTER_HORIZONTAL a leftMargin pushes the bar right of centre and a rightMargin
        // pushes it left; these margins are raw pixels, while the top margin is converted from dp.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = DensityUtil.dip2px(getContext(), 10);
        if (leftOrRight == 0) {
            layoutParams.leftMargin = margin;
        } else {
            layoutParams.rightMargin = margin;
        }
        view.setLayoutParams(layoutParams);
        addView(view);
        // Each bar falls 600 px in 800 ms, so the 200 ms stream keeps about four of its bars on
        // screen at once.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY"
                , 0f, 600f);
        animator.setDuration(800);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The bar may already have been detached by removeAllViews() in release(), in
                // which case there is no parent to remove it from.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        });
        animator.start();
        // Reschedules itself unconditionally; the repeat goes through the main-thread queue rather
        // than the stack, and the stop check at the top of addLine ends it.
        SDKTask.getInstance().runOnMainThreadDelay(new Runnable() {
            @Override
            public void run() {
                addLine(delay, leftOrRight, margin);
            }
        }, delay);
    }

    private View getRandomLine() {
        CommonAccelerateLine commonAccelerateLine = new CommonAccelerateLine(getContext());
        commonAccelerateLine.setBackgroundColor(getResources().getColor(R.color.white));
        SecureRandom secureRandom = new SecureRandom();
        // nextInt(30) gives 0–29, % 11 gives 0–10 and +20 gives a height of 20–30 dp; for example
        // 25 becomes 25 % 11 = 3, plus 20 = 23.
        int num = secureRandom.nextInt(30) % (30 - 20 + 1) + 20;
        commonAccelerateLine.setLayoutParams(new LayoutParams(DensityUtil.dip2px(getContext(), 2), DensityUtil.dip2px(getContext(), num)));
        return commonAccelerateLine;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop.set(true);
    }

    public void release() {
        // stop is set only when there is a parent; with no parent the call does nothing.
        if (getParent() != null) {
            stop.set(true);
            removeAllViews();
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
