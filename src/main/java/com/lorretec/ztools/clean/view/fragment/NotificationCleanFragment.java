/*
 * Runs the notification-clean screen. It starts OptNotificationService as soon as the view is
 * built. If notification access is already granted it plays the clean animation; otherwise it
 * shows a permission prompt with an enable button. Tapping the button opens the access settings
 * plus a guide activity and sets openedAccessSettings, which onResume checks so it can start the
 * service again and play the animation once access is granted. showAnimation also posts two
 * EventBus events, and the end of the animation hands control to the hosting
 * NotificationCleanActivity.
 */
package com.lorretec.ztools.clean.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorretec.ztools.clean.bean.event.ToolsEvent;
import com.lorretec.ztools.clean.service.OptNotificationService;
import com.lorretec.ztools.clean.view.activity.FreeGuideActivity;
import com.lorretec.ztools.clean.view.activity.NotificationCleanActivity;
import com.pellenia.ztools.common.ConstEvent;
import com.pellenia.ztools.ui.SafeLottieAnimationView;
import com.pellenia.ztools.ui.fragment.CommonFragment;
import com.pellenia.ztools.utils.CommonUtil;
import com.pellenia.ztools.utils.SPUtil;
import com.pellenia.ztools.utils.track.TrackUtils;
import com.upward.all.clean.R;

import org.greenrobot.eventbus.EventBus;

public class NotificationCleanFragment extends CommonFragment implements View.OnClickListener {
    SafeLottieAnimationView lottieAnimationView;
    Button enableButton;
    /**
     * Set when the user is sent to the access settings; onResume acts only while it is true and
     * clears it on the first resume that finds the service running.
     */
    private boolean openedAccessSettings;

    @Override
    public int getLayoutId() {
        return R.layout.cleaner_fragment_notification_clean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before super.onCreateView binds any views, so it passes false, because
        // showAnimation would touch the button and animation view while they are still null.
        startService(false);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        lottieAnimationView = rootView.findViewById(R.id.lottie_animation);
        // The cast means this fragment must be hosted by NotificationCleanActivity; any other host
        // throws ClassCastException when the animation ends.
        lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((NotificationCleanActivity) requireActivity()).showCleanResult();
            }
        });
        enableButton = rootView.findViewById(R.id.notification_enable_btn);
        enableButton.setOnClickListener(this);
        // Without access the animation is hidden, and the enable button is left as laid out so the
        // user can grant access.
        if (!OptNotificationService.hasNotificationPermission(getContext())) {
            lottieAnimationView.setVisibility(View.GONE);
            TextView tvNotification = rootView.findViewById(R.id.notification_per_text);
            tvNotification.setText(Html.fromHtml(getString(R.string.main_tool_notify_clean_no_per)));
        } else {
            showAnimation();
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notification_enable_btn) {
            TrackUtils.track("notification_click_authenticate");
            launchNotification();
        }
    }

    private void launchNotification() {
        OptNotificationService.launcherAccessNotification(getContext());
        Intent intent = new Intent(getContext(), FreeGuideActivity.class);
        getActivity().startActivity(intent);
        // Marks the trip to settings so that the next onResume knows to check the permission
        // again.
        openedAccessSettings = true;
    }

    private void startService(boolean isShowAnimation) {
        final Intent startServiceIntent = new Intent(getContext(),
                OptNotificationService.class);
        getActivity().startService(startServiceIntent);
        if (isShowAnimation) {
            showAnimation();
        }
    }

    private void showAnimation() {
        enableButton.setVisibility(View.GONE);
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.useHardwareAcceleration();
        lottieAnimationView.playAnimation();

        // Stores false under the key that SPUtil generates from "notification".
        SPUtil.putBoolean(SPUtil.generateDailyKey("notification"), false);

        //发送一个通知,给其他模块
        EventBus.getDefault().post(ConstEvent.NOTIFICATION_CLEAR);

        TrackUtils.track("notification_action");
        // Describes the notification tool for other receivers: type NOTIFY, no video unlock, its
        // home icon and the entry label.
        ToolsEvent toolsEvent = new ToolsEvent();
        toolsEvent.type = ToolsEvent.Type.NOTIFY;
        toolsEvent.needVideoUnlock = false;
        toolsEvent.icon = R.drawable.cleaner_ic_home_tool_notify1;
        toolsEvent.entryAction = getString(R.string.main_tool_clean_right_now);
        EventBus.getDefault().post(toolsEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        //从授权页返回后，若已获得通知权限则启动服务并播放动画
        if (openedAccessSettings && CommonUtil.isServiceRunning(getContext(), OptNotificationService.class.getName())) {
            // Cleared before the permission check, so if access is still missing nothing plays and
            // the user has to tap the button again.
            openedAccessSettings = false;
            if (OptNotificationService.hasNotificationPermission(requireContext())) {
                startService(true);
                TrackUtils.track("notification_authenticate_setting_succeed");
            }
        }
    }

}
