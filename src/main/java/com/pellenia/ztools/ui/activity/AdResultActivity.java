/*
 * Result screen that fills itself from an AdResultPresent. It shows the title and subtitle from
 * the intent, asks the presenter for a reward video, a native ad and a news fragment, and receives
 * them back through the AdResultView callbacks. Leaving takes two steps: back or the header icon
 * hides the content and asks for an interstitial, and onInterClose then finishes the activity.
 * When opened with from equal to 1, it also records tracking for a finished clean.
 */
package com.pellenia.ztools.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pellenia.ztools.advertise.AdResultPresent;
import com.pellenia.ztools.advertise.impl.AdResultPresentImpl;
import com.pellenia.ztools.common.Const;
import com.pellenia.ztools.common.R;
import com.pellenia.ztools.ui.AdResultView;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.utils.DensityUtil;
import com.pellenia.ztools.utils.SPUtil;
import com.pellenia.ztools.utils.track.TrackUtils;

/**
 * <pre>
 *    desc   : 通用清理完成界面
 * </pre>
 */
public class AdResultActivity extends AppCompatActivity implements AdResultView {

    private TextView mTitleTv;
    private TextView mSubTitleTv;

    private FrameLayout mNativeLayout;
    private FrameLayout mNewsLayout;

    private CommonHeaderView mHeaderView;
    private AdResultPresent present;

    public static final String TITLE = "title";
    public static final String SUB_TITLE = "sub_title";
    public static final String HEAD_TITLE = "head_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_common_activity_ad_result);
        mTitleTv = findViewById(R.id.tv_result_title);
        mSubTitleTv = findViewById(R.id.tv_result_subtitle);
        mNativeLayout = findViewById(R.id.fl_result_native);
        mNewsLayout = findViewById(R.id.fl_result_news);
        mHeaderView = findViewById(R.id.tool_bar);

        // The views are looked up first because setTitle writes to them and the presenter
        // callbacks add to the frame layouts.
        setTitle();
        handlePresent();

        if(getIntent().getIntExtra("from",-1) == 1){
            TrackUtils.track("clean_finish");
            // Elapsed time is measured from the timestamp stored under ONE_KEY_CLICK; if none was
            // saved, the default of 0 makes it the full current epoch time.
            long start = SPUtil.getLong(Const.SP_KEY.ONE_KEY_CLICK,0L);
            TrackUtils.trackOneFinish(System.currentTimeMillis() - start);
        }


    }

    private void handlePresent() {
        present = new AdResultPresentImpl();
        // The view is bound before any load call so that results can be delivered back to this
        // activity.
        present.bindView(this);
        present.showRewardVideo(this);

        // The native ad spans the screen minus a 16 dp margin on each side, converted back to dp.
        // Example: 1080 px wide at density 3 gives a 48 px margin, a 984 px width, then 328 dp.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int margin = DensityUtil.dip2px(this, 16.0F);
        int adWidth = screenWidth - margin * 2;
        int nativeWidth = DensityUtil.px2dip(this, adWidth);
        // The height is passed as a fixed 250, unlike the width, which is computed above.
        present.loadNative(this, nativeWidth, 250);
        present.loadNews(this);
    }

    private void setTitle() {
        String title = getIntent().getStringExtra(TITLE);
        mTitleTv.setText(Html.fromHtml(title));

        String subTitle = getIntent().getStringExtra(SUB_TITLE);
        mSubTitleTv.setText(subTitle);

        getIntent().getStringExtra(HEAD_TITLE);

        BackClickListener listener = new BackClickListener();
        mHeaderView.setOnIconClickListener(listener);
    }

    @Override
    public void onNativeLoaded(View layout) {
        if (layout != null) {
            // A View can have only one parent, so it is detached first; addView would throw
            // otherwise.
            if (layout.getParent() != null) {
                ((ViewGroup) (layout.getParent())).removeView(layout);
            }
            // The frame becomes visible only when an ad arrives; a null layout leaves the frame as
            // the layout file set it.
            mNativeLayout.setVisibility(View.VISIBLE);
            mNativeLayout.addView(layout);
        }
    }

    @Override
    public void onNewsLoaded(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(mNewsLayout.getId(),fragment);
        // commitAllowingStateLoss lets the fragment be added even if the result arrives after the
        // activity state was saved, where commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; it takes the same hide-and-show-interstitial path as the
        // header icon.
        new BackClickListener().onLeftIconClick(null);
    }

    @Override
    public void onInterClose() {
        // Finishing waits for the interstitial to close, so the ad is not cut short.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released here because the presenter was bound to this activity in handlePresent.
        present.release();
    }

    private class BackClickListener extends CommonHeaderView.OnIconClickListener {
        @Override
        public void onLeftIconClick(View v) {
            super.onLeftIconClick(v);
            // Title, subtitle, header and native frame are hidden before the interstitial is
            // requested; the news frame is left as it is.
            mHeaderView.setVisibility(View.GONE);
            mTitleTv.setVisibility(View.GONE);
            mSubTitleTv.setVisibility(View.GONE);
            mNativeLayout.setVisibility(View.GONE);
            present.showInter(AdResultActivity.this);
        }
    }


}
