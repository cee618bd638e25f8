/*
 * Shows the apps found by a background-app scan, then speeds up the phone by killing processes.
 * The presenter scans on creation and calls onScanResult, which fills the list and, when the
 * intent marks the wallpaper flow, schedules an automatic start after 3 seconds. A start, by
 * button or by that timer, animates the list out while processes are killed and an EntryEvent is
 * posted, then plays the clean animation, opens the result screen and finishes. The running flag
 * lets only one start happen and blocks the header back icon once started.
 */
package com.lorretec.ztools.clean.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorretec.ztools.clean.adapter.AccelerateScanResultAdapter;
import com.lorretec.ztools.clean.bean.event.EntryEvent;
import com.lorretec.ztools.clean.presenter.AcceleratePresent;
import com.lorretec.ztools.clean.presenter.impl.AcceleratePresentImpl;
import com.lorretec.ztools.clean.view.IAccelerateView;
import com.pellenia.ztools.ui.animator.CommonRvAnimator;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.ui.widget.accelerate.CommonAccelerateAnimView;
import com.pellenia.ztools.utils.CommonWidgetUtil;
import com.pellenia.ztools.utils.Process.ProcessManager;
import com.pellenia.ztools.utils.SPUtil;
import com.pellenia.ztools.utils.installs.InstallAppInfo;
import com.pellenia.ztools.utils.task.SDKTask;
import com.pellenia.ztools.utils.task.TaskManager;
import com.pellenia.ztools.utils.track.TrackUtils;
import com.jcsdk.router.JCRouter;
import com.upward.all.clean.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccelerateActivity extends Activity implements IAccelerateView, View.OnClickListener {
    private CommonAccelerateAnimView mCleanLottieView;
    private RecyclerView mScanResultRv;
    private TextView scanTitleTv;
    private View mLoadingView, scanView;
    private FrameLayout scanParentLayout;
    /**
     * Created in onScanResult; clickAccelerate reads its list, so a start must not happen before
     * the scan result arrives.
     */
    private AccelerateScanResultAdapter mAccRvAdapter;

    private int scanAppCounts;
    private AcceleratePresent mPresent;
    private List<InstallAppInfo> mItemList;
    private LinearLayoutManager lm;

    /**
     * Set from the intent's previous and result extras in checkFromWallpaper; they choose the
     * tracking names and the end-of-run steps.
     */
    private boolean isFromWallpaper, hasSetWallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_accelerate);

        mLoadingView = findViewById(R.id.fl_loading);
        scanParentLayout = findViewById(R.id.fl_result);
        mCleanLottieView = findViewById(R.id.lottie_acc);

        ((CommonHeaderView) findViewById(R.id.tool_bar)).setOnIconClickListener(new HeadViewClickListener());

        scanView = LayoutInflater.from(this)
                .inflate(R.layout.cleaner_accelerate_scan_result_layout, scanParentLayout, false);
        scanParentLayout.addView(scanView);
        // Kept hidden until onScanResult, so the action button cannot be clicked before the
        // adapter exists.
        scanParentLayout.setVisibility(View.GONE);

        scanTitleTv = scanView.findViewById(R.id.tv_title);
        mScanResultRv = scanView.findViewById(R.id.recycler_view);
        scanView.findViewById(R.id.action_btn).setOnClickListener(this);

        mLoadingView.setVisibility(View.VISIBLE);
        mPresent = new AcceleratePresentImpl();
        // The view is bound before the scan starts so the presenter has a target for onScanResult.
        mPresent.bindView(this);
        mPresent.scanBackgroundApps(this);

    }

    public void onScanResult(List<InstallAppInfo> data) {
        mLoadingView.setVisibility(View.GONE);
        scanAppCounts = data.size();

        // The count is formatted into acc_scan_result_title first, and Html.fromHtml then renders
        // any markup in that string.
        scanTitleTv.setText(Html.fromHtml(
                String.format(getString(R.string.acc_scan_result_title), scanAppCounts)));

        scanParentLayout.setVisibility(View.VISIBLE);

        mAccRvAdapter = new AccelerateScanResultAdapter(this, data);
        mScanResultRv.setAdapter(mAccRvAdapter);

        lm = new LinearLayoutManager(this);
        mScanResultRv.setLayoutManager(lm);
        // Called only after the adapter is set, because the delayed start reads the adapter's
        // list.
        checkFromWallpaper();
    }

    /**
     * 检查是否是来自壁纸的标识
     */
    private void checkFromWallpaper() {
        Intent intent = getIntent();
        String page = intent.getStringExtra("previous");
        // Calling equalsIgnoreCase on the literal handles a missing extra, which is null and so
        // gives false.
        if ("wallpaper".equalsIgnoreCase(page)) {
            isFromWallpaper = true;
            // Defaults to false when the extra is absent, which selects the back-variant tracking
            // names.
            hasSetWallpaper = intent.getBooleanExtra("result", false);
            if (hasSetWallpaper) TrackUtils.track("newbie_speed_in");
            else TrackUtils.track("newbie_back_speed_in");

            //延时清理
            SDKTask.getInstance().runOnMainThreadDelay(new Runnable() {
                @Override
                public void run() {
                    // The user may have started it with the button meanwhile.
                    if (running) return;
                    if (hasSetWallpaper) TrackUtils.track("newbie_speed_start");
                    else TrackUtils.track("newbie_back_speed_start");
                    clickAccelerate();
                }
            }, 3000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter bound in onCreate.
        mPresent.release();
    }

    @Override
    public void onClick(View v) {
        if (!running) {
            TrackUtils.track("speed_action");
            clickAccelerate();
        }
    }

    /**
     * 清理加速
     */
    private void clickAccelerate() {
        // Captures the adapter's list; OutAnimatorListener clears it and notifies the adapter once
        // the items have animated out.
        mItemList = mAccRvAdapter.getItemList();
        startRvOutAnimator();

        // Process killing and the EntryEvent post are handed to TaskManager rather than run
        // inline, while the out-animation goes on independently.
        TaskManager.getInstance().run_proxy(new Runnable() {
            @Override
            public void run() {
                ProcessManager.killAllProcess(AccelerateActivity.this);
                EventBus.getDefault().post(new EntryEvent(
                        EntryEvent.Type.ACCELERATE,
                        AccelerateActivity.this.getString(R.string.main_booster_has_acc)
                ));
            }
        });
    }

    private void startRvOutAnimator() {
        // Set before the animation and never reset; the run ends with the activity finishing.
        running = true;
        CommonRvAnimator.startOutAnimator(mItemList, lm, new OutAnimatorListener());
    }

    /**
     * Guards onClick, the delayed start from wallpaper and the header back icon.
     */
    private boolean running = false;

    /**
     * Chains the two animations: after the list slides out, it empties the list, hides the result
     * view and starts the clean animation with CleanLottieListener.
     */
    public class OutAnimatorListener extends CommonRvAnimator.OutAnimatorListener {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            mItemList.clear();
            mAccRvAdapter.notifyDataSetChanged();
            scanView.setVisibility(View.GONE);
            mCleanLottieView.setVisibility(View.VISIBLE);

            mCleanLottieView.addAnimListener(new CleanLottieListener());
            mCleanLottieView.start();
        }
    }

    public class HeadViewClickListener extends CommonHeaderView.OnIconClickListener {

        @Override
        public void onLeftIconClick(View v) {
            super.onLeftIconClick(v);
            // In the wallpaper flow the back icon never closes the screen; otherwise it works only
            // before a run starts.
            if (!isFromWallpaper && !running) {
                TrackUtils.track("speed_back");
                AccelerateActivity.this.finish();
            }
        }
    }

    public class CleanLottieListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            mCleanLottieView.release();

            // The result title is filled with the same app count shown in the scan title.
            CommonWidgetUtil.showAdResultActivity(AccelerateActivity.this,
                    String.format(getString(R.string.acc_result_title),scanAppCounts),
                    getString(R.string.acc_result_subtitle)
            );

            // Only the wallpaper flow clears the newbie_accelerate flag and calls
            // allowToShowSplash; a failure in that call is logged so the screen still finishes.
            if (isFromWallpaper) {
                SPUtil.putBoolean("newbie_accelerate", false);

                try {
                    JCRouter.getInstance().getInAppService().allowToShowSplash();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (hasSetWallpaper) TrackUtils.track("newbie_speed_finish");
                else TrackUtils.track("newbie_back_speed_finish");
            } else TrackUtils.track("speed_finish");

            AccelerateActivity.this.finish();
        }
    }
}
