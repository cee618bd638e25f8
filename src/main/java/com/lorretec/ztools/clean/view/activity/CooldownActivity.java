/*
 * Runs a phone cooling screen in three phases: a looping scan animation while the presenter scans
 * background apps, then a list of the apps it reports with an action button, then a cooling
 * animation after the button is tapped. onCreate binds the presenter and starts the scan, and the
 * presenter answers through onScanResult, which fills the RecyclerView. A tap runs the list's out
 * animation. Its end listener empties the list and plays the cooling Lottie, and that Lottie's end
 * listener opens the ad result screen and closes this activity. onDestroy releases the presenter
 * that onCreate bound.
 */
package com.lorretec.ztools.clean.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorretec.ztools.clean.adapter.CooldownScanResultAdapter;
import com.lorretec.ztools.clean.presenter.CooldownPresent;
import com.lorretec.ztools.clean.presenter.impl.CooldownPresentImpl;
import com.lorretec.ztools.clean.view.ICooldownView;
import com.pellenia.ztools.ui.animator.CommonRvAnimator;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.utils.CommonWidgetUtil;
import com.pellenia.ztools.utils.installs.InstallAppInfo;
import com.pellenia.ztools.utils.track.TrackUtils;
import com.upward.all.clean.R;

import java.util.List;

public class CooldownActivity extends Activity implements ICooldownView {

    /**
     * Created and bound in onCreate and released in onDestroy; onScanResult is how it reports back
     * to this view.
     */
    private CooldownPresent present;
    private ViewGroup mScanParent;
    private LottieAnimationView mActionLottieView;
    private LottieAnimationView mScanLottieView;
    private TextView mScanTitle;
    private TextView mScanDesc;
    private RecyclerView mScanRv;
    private Button mActionBtn;

    private CooldownScanResultAdapter mScanRvAdapter;
    /**
     * Set only in onScanResult, together with lm below; the tap handler passes both to the out
     * animator, and the list is cleared when that animation ends.
     */
    private List<InstallAppInfo> mItemList;
    private LinearLayoutManager lm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_cooldown);

        mScanParent = findViewById(R.id.fl_result);
        mActionLottieView = findViewById(R.id.lottie_cooldown);

        CommonHeaderView headerView = findViewById(R.id.tool_bar);
        headerView.setOnIconClickListener(new BackClickListener());

        // Inflated with attachToRoot false and then added by hand, so every scan view sits inside
        // fl_result and disappears with it when OutAnimatorListener hides that container.
        View root = LayoutInflater.from(this).inflate(R.layout.cleaner_cooldown_scan_result_layout, mScanParent, false);
        mScanParent.addView(root);

        mScanLottieView = root.findViewById(R.id.lottie_scan);
        mScanTitle = root.findViewById(R.id.tv_title);
        mScanDesc = root.findViewById(R.id.tv_subtitle);
        mScanRv = root.findViewById(R.id.recycler_view);
        mActionBtn = root.findViewById(R.id.action_btn);
        mActionBtn.setOnClickListener(new ActionClickListener());

        // The button stays hidden and unclickable until onScanResult, because startRvOutAnimator
        // needs the list and layout manager that only that callback assigns.
        mActionBtn.setVisibility(View.GONE);
        mActionBtn.setClickable(false);
        mScanLottieView.playAnimation();
        mScanLottieView.useHardwareAcceleration();
        // INFINITE repeats forever. The loop only ends from view when onScanResult hides it.
        mScanLottieView.setRepeatCount(ValueAnimator.INFINITE);

        // The view is bound before scanBackgroundApps, so the presenter already has this activity
        // when the scan starts.
        present = new CooldownPresentImpl();
        present.bindView(this);
        present.scanBackgroundApps(this);
    }

    @Override
    public void onScanResult(List<InstallAppInfo> itemList) {
        // Swaps the looping scan animation for the title, subtitle and button, then attaches a new
        // adapter and layout manager; a second call would replace both.
        mItemList = itemList;
        mActionBtn.setClickable(true);
        mActionBtn.setVisibility(View.VISIBLE);
        mScanLottieView.setVisibility(View.GONE);
        mScanTitle.setVisibility(View.VISIBLE);
        mScanDesc.setVisibility(View.VISIBLE);

        mScanRvAdapter = new CooldownScanResultAdapter(this, mItemList);
        mScanRv.setAdapter(mScanRvAdapter);

        lm = new LinearLayoutManager(this);
        mScanRv.setLayoutManager(lm);
    }


    private class ActionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            TrackUtils.track("cool_action");
            // One run only: a second tap would start a second run and a second result screen.
            mActionBtn.setClickable(false);
            startRvOutAnimator();
        }
    }

    private void startRvOutAnimator() {
        // Animates the rows out using the stored list and layout manager; OutAnimatorListener
        // takes over when the animation finishes.
        CommonRvAnimator.startOutAnimator(mItemList, lm, new OutAnimatorListener());
    }


    public class OutAnimatorListener extends CommonRvAnimator.OutAnimatorListener {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            // Empties the list that onScanResult passed to the adapter and tells the adapter to
            // redraw, then hides the whole scan container and starts the cooling Lottie with
            // CleanLottieListener attached.
            mItemList.clear();
            mScanRvAdapter.notifyDataSetChanged();

            mScanParent.setVisibility(View.GONE);
            mActionLottieView.setVisibility(View.VISIBLE);
            mActionLottieView.addAnimatorListener(new CleanLottieListener());
            mActionLottieView.playAnimation();
        }
    }

    public class CleanLottieListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            // Runs when the cooling Lottie finishes. It records the finish event, opens the ad
            // result screen with the cooling title and subtitle, and finishes this activity so
            // that back does not return here.
            TrackUtils.track("cool_finish");
            CommonWidgetUtil.showAdResultActivity(CooldownActivity.this, getString(R.string.cleaner_cooling_ad_title), getString(R.string.cleaner_cooling_ad_subtitle));
            CooldownActivity.this.finish();
        }
    }

    private class BackClickListener extends CommonHeaderView.OnIconClickListener {

        @Override
        public void onLeftIconClick(View view) {
            TrackUtils.track("cool_back");
            CooldownActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // present is assigned unconditionally in onCreate, so it is not null by the time it is
        // released here.
        present.release();
    }
}
