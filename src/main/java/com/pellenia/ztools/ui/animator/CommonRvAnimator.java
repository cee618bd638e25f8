/*
 * Slides the visible rows of a RecyclerView off to the left, one after another, and reports
 * progress through the listener the caller passes in. OutAnimatorListener implements every
 * callback as empty, so callers override only the ones they need, such as onAnimationEnd.
 */
package com.pellenia.ztools.ui.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CommonRvAnimator {
    public static <T> void startOutAnimator(List<T> mData, LinearLayoutManager layoutManager,
                                        OutAnimatorListener outAnimatorListener) {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        long delayTime = 0;
        // Indices with no laid-out child return null and are skipped, and the delay grows only for
        // rows that are animated. For example, the third animated row starts at 100 ms and ends at
        // 350 ms.
        for (int i = 0; i <= mData.size(); i++) {
            View view = layoutManager.getChildAt(i);
            if (view != null) {
                ObjectAnimator itemAnimator =
                        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, -layoutManager.getWidth());
                itemAnimator.setDuration(250);
                itemAnimator.setStartDelay(delayTime);
                delayTime = delayTime + 50;
                animators.add(itemAnimator);
            }
        }
        animatorSet.playTogether(animators);
        animatorSet.addListener(outAnimatorListener);
        animatorSet.start();
    }

    public static class OutAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }
}
