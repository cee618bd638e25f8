/*
 * Hosts the notification cleaning flow in one fragment container, showing a video ad first when a
 * stored flag is set. onCreate wires the back icon and then shows either the ad followed by the
 * intro fragment, or the intro fragment directly. showPreAnimation, showClean and showCleanResult
 * move through the steps: intro fragment, then cleaning fragment, then the ad result screen and
 * finish.
 */
package com.lorretec.ztools.clean.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lorretec.ztools.clean.bean.event.ToolsEvent;
import com.lorretec.ztools.clean.service.OptNotificationService;
import com.lorretec.ztools.clean.view.fragment.NotificationCleanFragment;
import com.lorretec.ztools.clean.view.fragment.NotificationFragment;
import com.pellenia.ztools.advertise.AdManager;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.utils.CommonWidgetUtil;
import com.pellenia.ztools.utils.SPUtil;
import com.pellenia.ztools.utils.track.TrackUtils;
import com.upward.all.clean.R;

import org.greenrobot.eventbus.EventBus;

public class NotificationCleanActivity extends FragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_notification);

        CommonHeaderView headerView = findViewById(R.id.header_view);
        headerView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                // Leaving without notification permission shows a video ad, with no result
                // listener, before finishing.
                if(!OptNotificationService.hasNotificationPermission(NotificationCleanActivity.this)) {
                    AdManager.getInstance().showVideo(NotificationCleanActivity.this, null);
                }
                TrackUtils.track("notification_back");
                NotificationCleanActivity.this.finish();
            }
        });

        // The flag defaults to true, so the ad shows until one watch completes. Only a finished
        // watch stores false, so a skipped ad shows again on the next visit.
        if(SPUtil.getBoolean(SPUtil.generateDailyKey("notification"), true)) {
            AdManager.getInstance().showVideo(this, new AdManager.AdListener() {
                @Override
                public void onResult(boolean isFinish) {
                    // The intro fragment is shown whatever the ad result. A completed watch also
                    // posts a NOTIFY ToolsEvent with needVideoUnlock false and the
                    // enable-permission entry text.
                    showPreAnimation();

                    if(isFinish) {
                        SPUtil.putBoolean(SPUtil.generateDailyKey("notification"), false);
                        ToolsEvent event = new ToolsEvent();
                        event.type = ToolsEvent.Type.NOTIFY;
                        event.icon = R.drawable.cleaner_ic_home_tool_notify0;
                        event.entryAction = NotificationCleanActivity.this.getString(R.string.enable_permission);
                        event.needVideoUnlock = false;
                        EventBus.getDefault().post(event);
                    }
                }
            });
        } else {
            showPreAnimation();
        }
    }

    public void showClean() {
        // commitAllowingStateLoss lets the replace go through even after instance state has been
        // saved; showPreAnimation uses the same animations and container.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.notification_fragment, new NotificationCleanFragment())
                .commitAllowingStateLoss();
    }

    public void showPreAnimation() {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.notification_fragment, new NotificationFragment())
                .commitAllowingStateLoss();
    }

    public void showCleanResult() {
        TrackUtils.track("notification_finish");
        CommonWidgetUtil.showAdResultActivity(this, getString(R.string.main_tool_notify_clean_result_desc), getString(R.string.main_tool_promote_text));
        finish();
    }

    /**
     * The body is empty and super is not called, so the back key does nothing; within this class,
     * the header icon and showCleanResult are what finish it.
     */
    @Override
    public void onBackPressed() {
        
    }
}
