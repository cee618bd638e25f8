package com.pellenia.ztools.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellenia.ztools.common.R;

public class CommonCleanAnimationView extends ConstraintLayout {

    private ImageView mIvFan;
    private ImageView mIvRing;
    private TextView textView;
    private Animator.AnimatorListener listener;

    public CommonCleanAnimationView(Context context) {
        this(context, null);
    }

    public CommonCleanAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCleanAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attachToRoot true the returned view is this layout itself, so the lookups below
        // find the inflated children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.cleaner_common_layout_clean_animation, this, true);
        mIvFan = inflate.findViewById(R.id.rotate_fan);
        mIvRing = inflate.findViewById(R.id.rotate_ring);
        textView = inflate.findViewById(R.id.textView);
    }


    public void setAnimationText(String text) {
        textView.setText(text);
    }


    /**
     * Spins only the fan through one turn, 0 to 360 degrees, over time milliseconds. Factor 9.0
     * keeps it almost still at first and packs most of the turn near the end. Every call starts a
     * new animator, which reports to the listener added last.
     */
    public void startAnimation(long time) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIvFan, "rotation", 0f, 360f);
        animator.setDuration(time);
        animator.setInterpolator(new AccelerateInterpolator(9.0f));
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }


    public void addAnimatorListener(Animator.AnimatorListener listener) {
        this.listener = listener;
    }
}
