/*
 * Shows junk-file scan results and runs their cleanup. The item list is the static
 * MainCleanFragment.mCacheInfo, so the list shown and cleaned is the one the fragment holds. The
 * byte count shown on the result screen comes from the RUBBISH_SIZE extra. With TYPE set to
 * TYPE_CLEAN, cleanup starts at once; otherwise the list is shown and the action button starts it.
 * Cleanup deletes each CacheInfo on a TaskManager worker while a Lottie animation runs, and ending
 * or cancelling that animation posts an event, opens the result screen and finishes.
 */
package com.lorretec.ztools.clean.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorretec.ztools.clean.adapter.RubbishAdapter;
import com.lorretec.ztools.clean.bean.event.MainCleanEvent;
import com.lorretec.ztools.clean.view.fragment.MainCleanFragment;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.utils.ByteChange;
import com.pellenia.ztools.utils.CommonWidgetUtil;
import com.pellenia.ztools.utils.SPUtil;
import com.pellenia.ztools.utils.cached.CacheInfo;
import com.pellenia.ztools.utils.cached.CachedManager;
import com.pellenia.ztools.utils.task.SDKTask;
import com.pellenia.ztools.utils.task.TaskManager;
import com.pellenia.ztools.utils.task.Worker;
import com.pellenia.ztools.utils.track.TrackUtils;
import com.upward.all.clean.R;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class RubbishActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra key for the byte count reported after cleaning. A missing extra reads as 0.
     */
    public static final String RUBBISH_SIZE = "rubbish_size";
    private long mRubbishSize;
    CommonHeaderView mHeaderView;
    private RecyclerView mScanResultRv;
    private FrameLayout scanParentLayout;
    private List<CacheInfo> mItemList;
    private LottieAnimationView mCleanLottieView;
    /**
     * Intent extra key choosing the start mode: TYPE_CLEAN starts cleaning immediately, and
     * TYPE_DESC (the default) shows the list first.
     */
    public final static String TYPE = "type";
    public  final static int TYPE_CLEAN = 0;
    public  final static int TYPE_DESC = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_rubbish);
        mHeaderView = findViewById(R.id.tool_bar);
        mHeaderView.setOnIconClickListener(new HeadViewClickListener());
        // This assigns a reference to the fragment's static list, not a copy, so any change the
        // fragment makes is seen here.
        mItemList = MainCleanFragment.mCacheInfo;
        mCleanLottieView = findViewById(R.id.lottie_acc);
        scanParentLayout = findViewById(R.id.fl_result);
        // The layout is inflated with attachToRoot false and then added by hand, which keeps the
        // layout params of scanParentLayout.
        View scanLayout = LayoutInflater.from(this).inflate(R.layout.cleaner_rubbish_scan_result_layout, scanParentLayout, false);
        scanParentLayout.addView(scanLayout);

        mScanResultRv = scanLayout.findViewById(R.id.recycler_view);

        Button mCleanRubbishBtn = scanLayout.findViewById(R.id.action_btn);
        mCleanRubbishBtn.setOnClickListener(this);

        mRubbishSize = getIntent().getLongExtra(RUBBISH_SIZE, 0L);

        int type = getIntent().getIntExtra(TYPE, TYPE_DESC);

        if (type == TYPE_CLEAN) {
            // onClick never reads its view argument, so calling it with null runs the same cleanup
            // as a button press.
            onClick(null);
        } else {
            initRecycleView();
        }
    }

    @Override
    public void onClick(View view) {
        // The result list and header are hidden so that the full-screen animation is the only
        // visible content.
        scanParentLayout.setVisibility(View.GONE);
        mCleanLottieView.setVisibility(View.VISIBLE);
        mHeaderView.setVisibility(View.GONE);
        mCleanLottieView.playAnimation();
        mCleanLottieView.useHardwareAcceleration();
        mCleanLottieView.addAnimatorListener(new LottieCleanAnimatorListener());

        // The animation is cancelled after 1000, 2000 or 3000 ms, and the cancel routes to
        // showCleanResult through the listener.
        SDKTask.getInstance().runOnMainThreadDelay(new Runnable() {
            @Override
            public void run() {
                mCleanLottieView.cancelAnimation();
            }
        }, 1000 * (1 + (new Random().nextInt(3))));      // 1——3秒

        // Deletion runs off the main thread. The result screen is triggered by the animation
        // callback, not by this worker finishing.
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                for (CacheInfo info : mItemList)
                    CachedManager.getInstance(getApplicationContext()).cleanerCached(null, info);
            }
        });
    }

    /**
     * End and cancel both lead to showCleanResult, so the delayed cancel is enough to finish the
     * flow.
     */
    public class LottieCleanAnimatorListener extends AnimatorListenerAdapter {
        public void onAnimationEnd(Animator animation) {
            showCleanResult();
        }

        public void onAnimationCancel(Animator animation) {
            showCleanResult();
        }
    }

    private void showCleanResult() {
        // Tracks the milliseconds since the time stored under ONE_KEY_CLICK. If nothing is stored,
        // start is 0 and the reported value equals the current epoch time.
        long start = SPUtil.getLong("ONE_KEY_CLICK", 0L);
        TrackUtils.trackOneAnimEnd(System.currentTimeMillis() - start);

        // Posts on the default EventBus so that subscribers to MainCleanEvent can react to the
        // finished cleanup.
        EventBus.getDefault().post(new MainCleanEvent());

        String deletedSizeString = ByteChange.change(mRubbishSize);

        String titleString = String.format(getString(R.string.main_cleaner_result_title), deletedSizeString);
        // The subtitle is filled only when a positive size was passed in. It is formatted with a
        // random number from 0 to 49 and the size string. With size 0 the subtitle is empty.
        String textString = (mRubbishSize > 0) ? String.format(getString(R.string.main_cleaner_result_subtitle),
                new Random().nextInt(50), deletedSizeString) : "";

        CommonWidgetUtil.showCleanResultActivity(this, titleString, textString, 1);
        finish();
    }

    /**
     * The adapter is created with the shared mItemList, and it is used only in TYPE_DESC mode.
     */
    private void initRecycleView() {
            RubbishAdapter adapter = new RubbishAdapter(this, mItemList);
            mScanResultRv.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mScanResultRv.setLayoutManager(layoutManager);
            mScanResultRv.setItemAnimator(null);
    }


    /**
     * The back icon runs the base handler, tracks clean_back, then finishes.
     */
    public class HeadViewClickListener extends CommonHeaderView.OnIconClickListener {
        @Override
        public void onLeftIconClick(View view) {
            super.onLeftIconClick(view);
            TrackUtils.track("clean_back");
            finish();
        }
    }
}
