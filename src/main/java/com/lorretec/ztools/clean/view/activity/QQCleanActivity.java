/*
 * Shows QQ chat cleanup. onCreate binds a QQCleanPresentImpl presenter to this activity and starts
 * its scan, and the presenter reports back through the IQQCleanView methods. onScanResult fills
 * the list and shows the combined cache and trash size held by the QQCleanManager singleton.
 * normalClean opens a file pager for a given item list. oneKeyClean swaps the list for a Lottie
 * animation, cancels it after one to three seconds, and the animation listener then opens the
 * result screen and finishes this activity.
 */
package com.lorretec.ztools.clean.view.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorretec.ztools.clean.adapter.QQCleanAdapter;
import com.lorretec.ztools.clean.bean.ChatCleanBean;
import com.lorretec.ztools.clean.presenter.QQCleanPresent;
import com.lorretec.ztools.clean.presenter.impl.QQCleanPresentImpl;
import com.lorretec.ztools.clean.view.IQQCleanView;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.ui.activity.CommonFilePagerActivity;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.utils.ByteChange;
import com.pellenia.ztools.utils.CommonWidgetUtil;
import com.pellenia.ztools.utils.task.SDKTask;
import com.pellenia.ztools.utils.track.TrackUtils;
import com.pellenia.ztools.utils.wx.QQCleanManager;
import com.pellenia.ztools.wrapper.CommonAnimationWrapper;
import com.upward.all.clean.R;

import java.util.List;
import java.util.Random;

public class QQCleanActivity extends Activity implements IQQCleanView {

    private QQCleanPresent present;
    private RecyclerView mCleanRv;
    private ViewGroup mScanResultLayout;
    private TextView mScanResultTv;
    private TextView mLottieTv;
    private LottieAnimationView mLottieView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_qq_clean);

        mCleanRv = findViewById(R.id.rcv_cleaner);
        mLottieView = findViewById(R.id.lottie_view);
        mLottieTv = findViewById(R.id.lottie_tv);
        mScanResultLayout = findViewById(R.id.lay_scan_result);
        CommonHeaderView toolbar = findViewById(R.id.tool_bar);
        mScanResultTv = findViewById(R.id.tv_scan_result);

        toolbar.setOnIconClickListener(new HeadViewClickListener());

        // The presenter is bound to this activity before scan is called, and it is released in
        // onDestroy.
        present = new QQCleanPresentImpl();
        present.bindView(this);

        present.scan(this);
    }

    @Override
    public void onScanResult(List<ChatCleanBean> data) {
        // A null or empty result shows a toast and closes the screen rather than showing an empty
        // list.
        if (data == null || data.size() <= 0) {
            Toast.makeText(this, "扫描中，请稍后", Toast.LENGTH_LONG).show();
            finish();
            return ;
        }

        // This activity is passed to the adapter twice, once as the Context and once as the
        // IQQCleanView.
        QQCleanAdapter adapter = new QQCleanAdapter(this, data, this);
        mCleanRv.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mCleanRv.setLayoutManager(layoutManager);
        // With no item animator, rows that change are redrawn without the default change
        // animation.
        mCleanRv.setItemAnimator(null);

        // The displayed total comes from the QQCleanManager singleton's two descriptors, not from
        // the data list. ByteChange hands the scaled value and its unit to the callback, which
        // joins them with a space.
        long size = QQCleanManager.getInstance().cacheDesc.totalSize + QQCleanManager.getInstance().trashDesc.totalSize;
        ByteChange.changeWithUnit(size, (change, unit) -> {
            mScanResultTv.setText(change + " " + unit);
        });
    }

    @Override
    public void normalClean(List<FileItem> itemList) {
        // A null or empty list opens the shared empty-file screen under the QQ title instead of
        // the pager.
        if (itemList == null || itemList.size() <= 0) {
            CommonWidgetUtil.showEmptyFileActivity(this, getString(R.string.cleaner_qq_title));
            return;
        }

        Intent intent = new Intent(this, CommonFilePagerActivity.class);
        intent.putExtra("common_file_pager_title", getString(R.string.cleaner_qq_title));
        intent.putExtra("common_file_pager_warn", getString(R.string.main_tool_qqclean_pager_warn));
        // The list reaches the pager through a static setter rather than the Intent, so it must be
        // set before startActivity.
        CommonFilePagerActivity.setFileItemList(itemList);
        startActivity(intent);
    }

    @Override
    public void oneKeyClean() {
        TrackUtils.track("qq_action");

        // The list and the size summary are hidden so that only the animation and its caption
        // remain visible.
        mCleanRv.setVisibility(View.GONE);
        mScanResultLayout.setVisibility(View.GONE);
        mLottieTv.setVisibility(View.VISIBLE);
        mLottieView.setVisibility(View.VISIBLE);

        mLottieView.useHardwareAcceleration();
        mLottieView.playAnimation();

        // The delay is 1000 * (1 + nextInt(3)) ms, so 1000, 2000 or 3000 ms. Cancelling the
        // animation is what ends the cleaning screen, because the listener treats a cancel the
        // same way as a normal end.
        SDKTask.getInstance().runOnMainThreadDelay(new Runnable() {
            @Override
            public void run() {
                mLottieView.cancelAnimation();
            }
        }, 1000 * (1 + (new Random().nextInt(3))));      // 1——3秒

        // The listener is added after playAnimation and after the delayed cancel is scheduled.
        // Either an end or a cancel then opens the result screen.
        mLottieView.addAnimatorListener(new OnOneKeyCleanListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        present.release();
        // The delayed cancel in oneKeyClean may still come: it no longer opens the result page.
        mLottieView.removeAllAnimatorListeners();
    }

    /**
     * Both callbacks track qq_finish, open the result screen with the same fixed title and
     * subtitle, and finish this activity.
     */
    private class OnOneKeyCleanListener extends CommonAnimationWrapper {
        @Override
        public void onAnimationEnd(Animator animation) {
            TrackUtils.track("qq_finish");
            CommonWidgetUtil.showCleanResultActivity(QQCleanActivity.this,
                    "清理完成", "恭喜你获得更多的手机空间");
            finish();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            TrackUtils.track("qq_finish");

            CommonWidgetUtil.showCleanResultActivity(QQCleanActivity.this,
                    "清理完成", "恭喜你获得更多的手机空间");
            finish();
        }
    }


    /**
     * The back icon tracks qq_back and closes the screen.
     */
    public class HeadViewClickListener extends CommonHeaderView.OnIconClickListener {
        @Override
        public void onLeftIconClick(View view) {
            TrackUtils.track("qq_back");
            finish();
        }
    }
}
