/*
 * Plays a Lottie animation and, when it ends, asks the hosting NotificationCleanActivity to move
 * to the clean step through showClean.
 */
package com.lorretec.ztools.clean.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorretec.ztools.clean.view.activity.NotificationCleanActivity;
import com.pellenia.ztools.ui.SafeLottieAnimationView;
import com.pellenia.ztools.ui.fragment.CommonFragment;
import com.upward.all.clean.R;

public class NotificationFragment extends CommonFragment {

    @Override
    public int getLayoutId() {
        return R.layout.cleaner_fragment_notification;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);

        SafeLottieAnimationView animationView = view.findViewById(R.id.lottie_animation);

        animationView.useHardwareAcceleration();
        // The listener casts getActivity() when the animation ends, so this fragment must be
        // hosted by NotificationCleanActivity or that cast throws ClassCastException.
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((NotificationCleanActivity)getActivity()).showClean();
            }
        });
        return view;
    }
}
