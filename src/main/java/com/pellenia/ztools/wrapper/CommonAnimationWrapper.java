package com.pellenia.ztools.wrapper;

import com.pellenia.ztools.ui.animator.CommonRvAnimator;

/**
 * Animator listener with empty callbacks, for screens that override only some of them.
 */
public class CommonAnimationWrapper extends CommonRvAnimator.OutAnimatorListener {
}
