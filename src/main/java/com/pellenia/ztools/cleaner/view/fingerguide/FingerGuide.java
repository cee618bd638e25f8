/*
 * Shows a repeating finger-animation toast that guides the user through the wallpaper picker, and
 * stops it when the user leaves. onStart shows the first toast and registers a receiver for
 * ACTION_CLOSE_SYSTEM_DIALOGS. Each show posts itself again on a main-thread handler 2.8 s later,
 * replacing the previous toast. Two flags end the loop: destroy, set when system dialogs close for
 * home, recents, lock or assist, and start, set by onCancel. Pending posts are never removed; the
 * flags make them do nothing.
 */
package com.pellenia.ztools.cleaner.view.fingerguide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.pellenia.ztools.cleaner.R;
import com.pellenia.ztools.ui.SafeLottieAnimationView;
import com.pellenia.ztools.utils.DevicesUtil;
import com.pellenia.ztools.utils.DrawUtils;

public class FingerGuide implements IFingerGuide {

    private Context mContext;
    private MenuWatcherReceiver mReceiver;
    private boolean destroy;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only the latest toast is kept, so cancelling it hides whatever is currently shown.
     */
    private Toast mToast;
    private boolean start;

    public FingerGuide(Context context) {
        mContext = context;
    }

    /**
     * Non-static so it can reach cancelToast on the owning guide.
     */
    public class MenuWatcherReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts with no reason, or with any reason not listed below, leave the guide
                // running.
                if (TextUtils.isEmpty(reason)) {
                    return;
                }
                switch (reason) {
                    case "homekey"://表示点击home键
                    case "recentapps"://最近任务键
                    case "lock"://通知锁屏
                    case "assist"://长按home键
                        cancelToast();
                        break;
                }
            }
        }
    }

    private void cancelToast() {
        destroy = true;
        unRegisterReceiver();
        if (mToast != null) {
            mToast.cancel();
        }
    }

    private void startReceiver() {
        if (mContext != null) {
            mReceiver = new MenuWatcherReceiver();
            try {
                mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void unRegisterReceiver() {
        if (mContext != null && mReceiver != null) {
            try {
                // Both cancelToast and onCancel may unregister the same receiver. The second call
                // throws IllegalArgumentException, which is caught and logged here.
                mContext.unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        Log.d("c-wall", "FingerGuide onStart");
        initAnimation();
        // onCancel may already have run, and then nothing would unregister the receiver.
        if (!start) {
            startReceiver();
        }
    }

    public void initAnimation() {
        if (!destroy && !start && mContext != null) {
            // Scheduled before the toast is built, so every shown toast queues the next one 2800
            // ms later until destroy or start is set.
            handler.postDelayed(new CallbackRunnable(), 2_800);
            // The old toast is cancelled first so only one overlay is on screen.
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = new Toast(mContext);
            mToast.setDuration(Toast.LENGTH_LONG);
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_toast_finger_guide, null);
            SafeLottieAnimationView animationView = view.findViewById(R.id.lottie_finger_guide);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) animationView.getLayoutParams();
            // When isXiaomi holds at API 27 or 28, the toast uses the top-right asset set and sits
            // in the top-right corner, with margins of -25 dp top and -15 dp right pushing it past
            // the edges. Elsewhere it sits at the bottom, pushed 65 dp down.
            if (DevicesUtil.isXiaomi() && (Build.VERSION.SDK_INT == Build.VERSION_CODES.P || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)) {
                //8.1 / 9.0
                animationView.setImageAssetsFolder("lottie/finger_rt/images");
                animationView.setAnimation("lottie/finger_rt/data.json");
                mToast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
                layoutParams.topMargin = -DrawUtils.dp2px(25);
                layoutParams.rightMargin = -DrawUtils.dp2px(15);
            } else {
                animationView.setImageAssetsFolder("lottie/finger_guide/images");
                animationView.setAnimation("lottie/finger_guide/data.json");
                mToast.setGravity(Gravity.BOTTOM, 0, 0);
                layoutParams.bottomMargin = -DrawUtils.dp2px(65);
            }
            // The margins were changed on the existing layout params, so a relayout is requested
            // for them to apply.
            animationView.requestLayout();
            animationView.playAnimation();
            mToast.setView(view);
            mToast.show();
        }
    }

    @Override
    public void onCancel() {
        unRegisterReceiver();
        // Setting start turns every later initAnimation call into a no-op, including queued
        // CallbackRunnable posts, and stops onStart from registering again.
        start = true;
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Handler task that re-enters initAnimation, which rechecks the flags each time.
     */
    public class CallbackRunnable implements Runnable {

        @Override
        public void run() {
            initAnimation();
        }
    }
}
