/*
 * Sends the user to the system live-wallpaper picker with LiveWallpaperService preselected, and
 * manages what happens around it. While the activity is alive, the in-app splash is suppressed. A
 * FingerGuide overlay starts 2 s after the picker opens. A WALLPAPER_CHANGED receiver pulls the
 * app's task back to the front 1 s after each change. When the picker returns under request code
 * 888, the guide is cancelled and AccelerateActivity may open, depending on whether the wallpaper
 * service is now set and on config flags. The activity then finishes, and onDestroy undoes the
 * splash block and the receiver.
 */
package com.pellenia.ztools.cleaner.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lorretec.ztools.clean.view.activity.AccelerateActivity;
import com.pellenia.ztools.cleaner.R;
import com.pellenia.ztools.cleaner.manager.CleanerConfigManger;
import com.pellenia.ztools.cleaner.service.LiveWallpaperService;
import com.pellenia.ztools.cleaner.view.fingerguide.FingerGuide;
import com.pellenia.ztools.cleaner.view.fingerguide.IFingerGuide;
import com.pellenia.ztools.common.Const;
import com.pellenia.ztools.utils.DevicesUtil;
import com.pellenia.ztools.utils.SPUtil;
import com.pellenia.ztools.utils.task.SDKTask;
import com.pellenia.ztools.utils.track.TrackUtils;
import com.jcsdk.router.JCRouter;

import java.util.List;

public class WallpaperGuideActivity extends Activity {

    /**
     * Guide overlay, created in onCreate before setupWallpaper because both the delayed onStart
     * and onActivityResult dereference it.
     */
    private IFingerGuide callback;

    BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Blocks the splash for this activity's lifetime, and onDestroy re-allows it. A
            // failure here is only logged, so the picker still opens.
            JCRouter.getInstance().getInAppService().notAllowToShowSplash();
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback = new FingerGuide(this);
        setupWallpaper();
        startReceiver();
    }

    private void startReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.WALLPAPER_CHANGED");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The 1000 ms delay runs moveToFront later on the main thread rather than inside
                // onReceive.
                if ("android.intent.action.WALLPAPER_CHANGED".equals(intent.getAction())) {
                    SDKTask.getInstance().runOnMainThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            WallpaperGuideActivity.moveToFront(WallpaperGuideActivity.this);
                        }
                    }, 1000);
                }
            }
        };
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Scans up to 10 running tasks and moves the first one whose top activity belongs to this
     * app's package to the front, then stops. If the service is missing, the list is null or no
     * task matches, nothing happens.
     */
    public static void moveToFront(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(10);
            if (list != null) {
                for (ActivityManager.RunningTaskInfo runningTaskInfo : list) {
                    ComponentName componentName = runningTaskInfo.topActivity;
                    if (componentName != null && componentName.getPackageName().equals(context.getPackageName())) {
                        activityManager.moveTaskToFront(runningTaskInfo.id, 0);
                        return;
                    }
                }

            }
        }
    }

    private void setupWallpaper() {
        try {
            // Either branch starts the picker with request code 888, which onActivityResult
            // matches, and fades in with the alpha animations.
            if (!DevicesUtil.isOppo()) {
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this,
                        LiveWallpaperService.class));
                startActivityForResult(intent, 888);
                overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
            } else {
                try {
                    //oppo changeLiveWallpaper
                    Intent intent = new Intent();
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this,
                            LiveWallpaperService.class));
                    // Targets the picker activity by explicit component. If starting it throws,
                    // for example because no such activity exists, the inner catch falls back to
                    // the standard ACTION_CHANGE_LIVE_WALLPAPER intent.
                    intent.setComponent(ComponentName.unflattenFromString("com.android.wallpaper" +
                            ".livepicker/.LiveWallpaperChange"));
                    startActivityForResult(intent, 888);
                    overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
                } catch (Exception e1) {
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this,
                            LiveWallpaperService.class));
                    startActivityForResult(intent, 888);
                    overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
                }
            }
            TrackUtils.track("newbie_show");
            // The guide starts 2000 ms after the picker is launched. Any exception from the
            // launches above skips this and closes the activity.
            SDKTask.getInstance().runOnMainThreadDelay(() -> callback.onStart(), 2000);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored, and success is judged by LiveWallpaperService.hasService.
        // The flag defaults to true, so while the key is unset the follow-up check runs.
        if (requestCode == 888) {
            callback.onCancel();
            if (SPUtil.getBoolean(Const.SP_KEY.NEWBIE_ACCELERATE, true)) {
                if (!LiveWallpaperService.hasService(this)) {
                    TrackUtils.track("newbie_back");
                    // On failure, AccelerateActivity opens with result=false only if
                    // showFailAccelerate allows it. On success, showSuccessAccelerate likewise
                    // gates result=true.
                    if (CleanerConfigManger.getInstance().showFailAccelerate()) {
                        setupAccelerate(false);
                    }
                } else {
                    TrackUtils.track("newbie_setting_succeed");
                    if(CleanerConfigManger.getInstance().showSuccessAccelerate()) {
                        setupAccelerate(true);
                    }
                }
            }
            // Finishes on every 888 result, whether or not AccelerateActivity was started, which
            // leads to onDestroy's cleanup.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            JCRouter.getInstance().getInAppService().allowToShowSplash();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unregisters the WALLPAPER_CHANGED receiver so it cannot fire after the activity is gone.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Tells AccelerateActivity it was opened from this screen (previous=wallpaper) and whether the
     * wallpaper was set (result).
     */
    private void setupAccelerate(boolean isEnable) {
        Intent intent = new Intent(this, AccelerateActivity.class);
        intent.putExtra("previous", "wallpaper");
        intent.putExtra("result", isEnable);
        startActivity(intent);
    }
}
