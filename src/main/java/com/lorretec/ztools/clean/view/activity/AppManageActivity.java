/*
 * Lists installed non-system apps from the same background-app scan and sends the user to the
 * system uninstall dialog for each checked one. A PACKAGE_REMOVED receiver records that an
 * uninstall happened and tries to play the uninstall animation; while a dialog holds focus, the
 * attempt waits until onWindowFocusChanged sees focus return. The animation is cut off after one
 * to three seconds, and its end or cancel posts a ToolsEvent with the fresh app count, opens the
 * result screen and finishes. The back key does nothing; the header back icon closes the screen.
 */
package com.lorretec.ztools.clean.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorretec.ztools.clean.adapter.AppScanResultAdapter;
import com.lorretec.ztools.clean.bean.event.ToolsEvent;
import com.lorretec.ztools.clean.presenter.AcceleratePresent;
import com.lorretec.ztools.clean.presenter.impl.AcceleratePresentImpl;
import com.lorretec.ztools.clean.view.IAccelerateView;
import com.pellenia.ztools.ui.SafeLottieAnimationView;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.utils.CommonUtil;
import com.pellenia.ztools.utils.CommonWidgetUtil;
import com.pellenia.ztools.utils.installs.InstallAppInfo;
import com.pellenia.ztools.utils.task.SDKTask;
import com.pellenia.ztools.utils.track.TrackUtils;
import com.upward.all.clean.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class AppManageActivity extends FragmentActivity implements IAccelerateView, View.OnClickListener {
    private SafeLottieAnimationView loadingAnimation, cleanAnimation;
    private RecyclerView mScanResultRv;
    private AppScanResultAdapter mAccRvAdapter;
    private AcceleratePresent mPresent;
    /**
     * Filled only in onScanResult; until then the uninstall button finds nothing to uninstall.
     */
    private List<InstallAppInfo> mInstalledList;
    /**
     * Set by the removal receiver and cleared when the animation starts, so focus changes play it
     * at most once per pending removal.
     */
    private boolean hasUninstall;
    private BroadcastReceiver uninstallReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_app_manage);
        ((CommonHeaderView) findViewById(R.id.header_view)).setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                TrackUtils.track("application_back");
                AppManageActivity.this.finish();
            }
        });
        loadingAnimation = findViewById(R.id.lottie_loading);
        cleanAnimation = findViewById(R.id.uninstall_animation);
        ((TextView) findViewById(R.id.app_uninstall_desc1)).setText(Html.fromHtml(getString(R.string.main_tool_apps_uninstall_desc1)));
        mScanResultRv = findViewById(R.id.uninstall_list);
        mPresent = new AcceleratePresentImpl();
        mPresent.bindView(this);
        mPresent.scanBackgroundApps(this);
        mInstalledList = new ArrayList<>();
        findViewById(R.id.btn_uninstall).setOnClickListener(this);
        startReceiver();
    }

    private void startReceiver() {
        IntentFilter uninstallFilter = new IntentFilter();
        uninstallFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so the filter needs this scheme to match
        // them.
        uninstallFilter.addDataScheme("package");
        uninstallFilter.setPriority(1000);
        uninstallReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                hasUninstall = true;
                playUninstallAnimation();
            }
        };
        // Registered in onCreate and unregistered in onDestroy, so it lives as long as the
        // activity.
        registerReceiver(uninstallReceiver, uninstallFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(uninstallReceiver);
        mPresent.release();
    }

    public void onScanResult(List<InstallAppInfo> data) {
        loadingAnimation.cancelAnimation();
        loadingAnimation.setVisibility(View.GONE);
        for (InstallAppInfo info : data) {
            if (!info.isSystem()) {
                // System apps are left out, and each kept app starts unchecked.
                info.setCheck(false);
                mInstalledList.add(info);
            }
        }
        mAccRvAdapter = new AppScanResultAdapter(this, mInstalledList);
        mScanResultRv.setAdapter(mAccRvAdapter);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        mScanResultRv.setLayoutManager(lm);
    }

    /**
     * The empty body makes the back key do nothing; the header icon finishes the activity instead.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_uninstall) {
            uninstallApps();
        }
    }

    /**
     * 一键卸载
     */
    private void uninstallApps() {
        // Starts one uninstall dialog per checked app, e.g. three checked apps open three dialogs;
        // with none checked nothing happens.
        for (InstallAppInfo info : mInstalledList) {
            if (info.isCheck()) {
                Intent uninstall_intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + info.getPackageName()));
                uninstall_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(uninstall_intent);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Returning from an uninstall dialog regains focus, and a removal recorded while unfocused
        // is played then.
        if (hasFocus && hasUninstall) {
            playUninstallAnimation();
        }
    }

    private void playUninstallAnimation() {
        // Without focus the flag stays set for the focus callback to retry.
        if (!this.hasWindowFocus()) return;
        // Played now, so a later focus change does not play it again.
        hasUninstall = false;
        findViewById(R.id.btn_uninstall).setVisibility(View.GONE);
        findViewById(R.id.uninstall_animation_text).setVisibility(View.VISIBLE);
        cleanAnimation.setVisibility(View.VISIBLE);
        cleanAnimation.useHardwareAcceleration();
        // Both end and cancel lead to the result, since the timer below normally stops the
        // animation with a cancel.
        cleanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                showUninstallResult();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                showUninstallResult();
            }
        });
        cleanAnimation.playAnimation();
        // nextInt(3) yields 0 to 2, so the delay is 1000, 2000 or 3000 ms.
        SDKTask.getInstance().runOnMainThreadDelay(new Runnable() {

            @Override
            public void run() {
                cleanAnimation.cancelAnimation();
            }
        }, (new Random().nextInt(3) + 1) * 1000);
        TrackUtils.track("application_action");
    }

    private void showUninstallResult() {
        TrackUtils.track("application_finish");
        findViewById(R.id.fragment_result).setVisibility(View.VISIBLE);
        ToolsEvent event = new ToolsEvent();
        event.type = ToolsEvent.Type.APP;
        // The subtitle uses the user-app count read after the removal.
        event.subTitle = String.format(getString(R.string.main_tool_apps_desc), CommonUtil.getUserAppCount(this));
        EventBus.getDefault().post(event);
        // nextInt(100) + 89 gives a whole number from 89 to 188 for the result text.
        CommonWidgetUtil.showAdResultActivity(this,
                String.format(getString(R.string.main_tool_uninstall_result_desc), new Random().nextInt(100) + 89),
                getString(R.string.main_tool_promote_text));
        finish();
    }
}
