/*
 * Runs a cleanup screen for one chat app. onCreate binds a presenter to this activity and starts a
 * scan. The presenter answers through onScanWechatResult, which fills the list and shows the
 * combined trash and cache size held by WxCleanManager; a null or empty result closes the screen
 * with a toast instead. normalClean opens a file pager for a given list. oneKeyClean swaps the
 * list for a Lottie animation that is cancelled after one to three seconds. Either the animation
 * ending or being cancelled opens the result page and finishes the activity.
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
import com.lorretec.ztools.clean.adapter.WechatAdapter;
import com.lorretec.ztools.clean.bean.ChatCleanBean;
import com.lorretec.ztools.clean.presenter.WechatPresent;
import com.lorretec.ztools.clean.presenter.impl.WechatPresentImpl;
import com.lorretec.ztools.clean.view.IWechatView;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.ui.activity.CommonFilePagerActivity;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.utils.ByteChange;
import com.pellenia.ztools.utils.CommonWidgetUtil;
import com.pellenia.ztools.utils.task.SDKTask;
import com.pellenia.ztools.utils.track.TrackUtils;
import com.pellenia.ztools.utils.wx.WxCleanManager;
import com.pellenia.ztools.wrapper.CommonAnimationWrapper;
import com.upward.all.clean.R;

import java.util.List;
import java.util.Random;

public class WechatActivity extends Activity implements IWechatView {

    /**
     * Created and bound in onCreate and released in onDestroy, so it lives exactly as long as this
     * activity.
     */
    private WechatPresent present;

    private RecyclerView mCleanRv;

    /**
     * 跳转详情页
     */
    private ViewGroup mDetailView;
    /**
     * lottie动画控件
     */
    private LottieAnimationView mLottieView;
    /**
     * 正在清理的提示文本控件
     */
    private TextView mLottieTv;
    /**
     * Holds the size summary; oneKeyClean hides it together with the list.
     */
    private ViewGroup mScanResultLayout;
    private TextView mScanResultTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.cleaner_activity_wechat_clean);
        mCleanRv = findViewById(R.id.rcv_cleaner);
        mDetailView = findViewById(R.id.fragment_detail);
        mLottieView = findViewById(R.id.lottie_view);
        mLottieTv = findViewById(R.id.lottie_tv);
        mScanResultLayout = findViewById(R.id.lay_scan_result);
        mScanResultTv = findViewById(R.id.tv_scan_result);
        CommonHeaderView headerView = findViewById(R.id.tool_bar);
        headerView.setOnIconClickListener(new HeadViewClickListener());
        // bindView must run before scan so the presenter has a view to report results to.
        present = new WechatPresentImpl();
        present.bindView(this);
        present.scan(this);
    }


    @Override
    public void onScanWechatResult(List<ChatCleanBean> beanList) {
        // A null or empty list closes the screen, so the user never sees an empty list.
        if (beanList != null && beanList.size() > 0) {
            // The activity is passed both as context and as a third argument to the adapter.
            WechatAdapter mAdapter = new WechatAdapter(this, beanList, this);
            mCleanRv.setAdapter(mAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            mCleanRv.setLayoutManager(manager);
            // With no item animator, item updates redraw in place without change animations.
            mCleanRv.setItemAnimator(null);
            //设置总垃圾值
            long sum = WxCleanManager.getInstance(this).trashDesc.totalSize + WxCleanManager.getInstance(this).cacheDesc.totalSize;
            // changeWithUnit splits the byte count into a number and a unit, which are shown
            // separated by a space.
            ByteChange.changeWithUnit(sum, (size, unit) -> {
                mScanResultTv.setText(size + " " + unit);
            });
        } else {
            Toast.makeText(WechatActivity.this, "扫描中，请稍后", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void normalClean(List<FileItem> fileItemList) {
        // With no files, the shared empty-file page opens instead of the pager.
        if (fileItemList != null && fileItemList.size() > 0) {
            Intent intent = new Intent(this, CommonFilePagerActivity.class);
            intent.putExtra("common_file_pager_warn", getString(R.string.main_wx_cleaner_pager_warn));
            intent.putExtra("common_file_pager_title", getString(R.string.main_wx_cleaner_title));
            // The list goes through a static setter rather than the intent, so it must be set
            // before startActivity.
            CommonFilePagerActivity.setFileItemList(fileItemList);
            startActivity(intent);
        }else {
            CommonWidgetUtil.showEmptyFileActivity(this,getString(R.string.cleaner_wx_title));
        }
    }

    @Override
    public void oneKeyClean() {
        TrackUtils.track("wechat_action");
        mCleanRv.setVisibility(View.GONE);
        mScanResultLayout.setVisibility(View.GONE);
        mLottieTv.setVisibility(View.VISIBLE);
        mLottieView.setVisibility(View.VISIBLE);
        mLottieView.useHardwareAcceleration();
        mLottieView.playAnimation();
        // The delay is (nextInt(3)+1)*1000 ms: nextInt(3) gives 0, 1 or 2, so the animation is cut
        // off after 1000, 2000 or 3000 ms.
        SDKTask.getInstance().runOnMainThreadDelay(new Runnable() {
            @Override
            public void run() {
                mLottieView.cancelAnimation();
            }
        },  (new Random().nextInt(3)+1)*1000);
        // The listener is added after play starts but before any frame or the delayed cancel can
        // run, so it still sees the end or cancel.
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
     * The end and cancel handlers do the same thing, so the result page opens whichever way the
     * animation stops.
     */
    private class OnOneKeyCleanListener extends CommonAnimationWrapper {
        @Override
        public void onAnimationEnd(Animator animation) {
            TrackUtils.track("wechat_finish");
            CommonWidgetUtil.showCleanResultActivity(WechatActivity.this,"清理完成","恭喜你获得更多的手机空间");
            finish();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            TrackUtils.track("wechat_finish");
            CommonWidgetUtil.showCleanResultActivity(WechatActivity.this,"清理完成","恭喜你获得更多的手机空间");
            finish();
        }
    }

    /**
     * The back icon in the header logs a tracking event and then closes the screen.
     */
    public class HeadViewClickListener extends CommonHeaderView.OnIconClickListener {

        @Override
        public void onLeftIconClick(View leftIcon) {
            TrackUtils.track("wechat_back");
            finish();
        }
    }

}
