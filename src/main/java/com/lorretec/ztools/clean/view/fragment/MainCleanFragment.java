/*
 * Builds the home cleaning screen. onCreateView plays two Lottie animations, wires the views, and
 * creates a presenter that fills an entry grid and a tools list. It also registers on EventBus and
 * checks permissions. The storage permission starts the WxCleanManager and QQCleanManager
 * scanners; holding both storage and location also starts the presenter's cache scan. That scan
 * streams sizes into rubbishSize, then stores its result in the static mCacheInfo. The action
 * button's current text decides what a click does: rescan, open RubbishActivity to clean, or
 * request permissions. EventBus events refresh the adapters, mark the screen as cleaned and
 * restart a scanner after a clean finishes.
 */
package com.lorretec.ztools.clean.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorretec.ztools.clean.adapter.MainCleanEntryAdapter;
import com.lorretec.ztools.clean.adapter.MainCleanToolsAdapter;
import com.lorretec.ztools.clean.bean.MainCleanItemBean;
import com.lorretec.ztools.clean.bean.event.EntryEvent;
import com.lorretec.ztools.clean.bean.event.MainCleanEvent;
import com.lorretec.ztools.clean.bean.event.ToolsEvent;
import com.lorretec.ztools.clean.presenter.MainCleanPresent;
import com.lorretec.ztools.clean.presenter.impl.MainCleanPresentImpl;
import com.lorretec.ztools.clean.view.IMainCleanView;
import com.lorretec.ztools.clean.view.activity.RubbishActivity;
import com.lorretec.ztools.clean.view.widget.DividerItemDecoration;
import com.pellenia.ztools.common.ConstEvent;
import com.pellenia.ztools.ui.SafeLottieAnimationView;
import com.pellenia.ztools.ui.fragment.CommonFragment;
import com.pellenia.ztools.utils.ByteChange;
import com.pellenia.ztools.utils.CommonLogUtil;
import com.pellenia.ztools.utils.SPUtil;
import com.pellenia.ztools.utils.cached.CacheInfo;
import com.pellenia.ztools.utils.track.TrackUtils;
import com.pellenia.ztools.utils.wx.QQCleanManager;
import com.pellenia.ztools.utils.wx.WxCleanManager;
import com.upward.all.clean.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MainCleanFragment extends CommonFragment implements IMainCleanView,
        EasyPermissions.PermissionCallbacks {

    /**
     * Log tag for the permission grant and deny messages below.
     */
    private final String TAG = "MsCleaner";

    public static final int CLEANED = 1;
    public static final int NO_CLEAN = 2;
    private SafeLottieAnimationView mLottieFingerGuide;
    private RecyclerView mCleanEntryRv, mToolsRv;
    private MainCleanPresent mCleanEntryPresenter;
    private MainCleanEntryAdapter mEntryAdapter;
    private MainCleanToolsAdapter mToolsAdapter;
    private TextView mRubbishActionTv;
    private TextView mRubbishSizeTv;
    private TextView mRubbishDescTv;
    /**
     * The permissions still missing, recomputed on each checkPermission. requestPermission asks
     * for exactly these, and getNeedPermissionDesc describes them.
     */
    private String[] perms;


    /**
     * 垃圾大小
     */
    private long rubbishSize = 0;

    /**
     * 扫描的结果
     */
    public static List<CacheInfo> mCacheInfo;

    /**
     * Builds a fragment only to call setMainFragmentsPos(0) on it; nothing is returned.
     */
    public static void newInstance() {
        new MainCleanFragment().setMainFragmentsPos(0);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        SafeLottieAnimationView lottieAnimationView = mRootView.findViewById(R.id.lottie_animation);
        lottieAnimation(lottieAnimationView);
        ViewStub vsFingerGuide = mRootView.findViewById(R.id.vs_finger_guide);
        // Inflating replaces the stub in the layout and returns the guide view, which stays hidden
        // or shown according to the scan results.
        mLottieFingerGuide = (SafeLottieAnimationView) vsFingerGuide.inflate();
        lottieAnimation(mLottieFingerGuide);

        mRubbishActionTv = mRootView.findViewById(R.id.tv_one_key_clean);
        // This default label can be replaced by checkPermission a few lines later.
        mRubbishActionTv.setText(R.string.cleaner_rubbish_one_key_clean);
        mRubbishActionTv.setOnClickListener(new RubbishActionClickListener());

        View entryView = mRootView.findViewById(R.id.rv_clean_entry);
        // Both sections hold a child with the id rcv, so each lookup is scoped to its own
        // container.
        mCleanEntryRv = entryView.findViewById(R.id.rcv);
        View toolsView = mRootView.findViewById(R.id.rv_utilities_entry);
        mToolsRv = toolsView.findViewById(R.id.rcv);
        mRubbishSizeTv = mRootView.findViewById(R.id.tv_rubbish_size);
        mRubbishDescTv = mRootView.findViewById(R.id.tv_rubbish_detail);
        mRubbishDescTv.setOnClickListener(new RubbishDescClickListener());

        // The view is bound before loading so the refresh callbacks have a target.
        mCleanEntryPresenter = new MainCleanPresentImpl(getContext());
        mCleanEntryPresenter.bindView(this);
        mCleanEntryPresenter.loadEntryData();

        mCleanEntryPresenter.loadToolsData();
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run after the presenter and the three text views exist, because it uses all of
        // them.
        checkPermission();
        TrackUtils.track("home_show");
        setScrollListener();
        return mRootView;
    }

    /**
     * The checks on storage and location are independent. Example: storage granted and location
     * denied starts both app scanners and posts ACCESS_PERMISSION, but skips the cache scan, shows
     * the limited-permission text and relabels the button to request permissions. Scanner start
     * failures are printed and do not stop the rest.
     */
    private void checkPermission() {
        List<String> permissions = new ArrayList<>();
        boolean hasStorage = EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasLocation = EasyPermissions.hasPermissions(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (!hasStorage) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else {
            try {
                WxCleanManager.getInstance(getContext()).startScan();
                QQCleanManager.getInstance().startScan();
                EventBus.getDefault().post(ConstEvent.ACCESS_PERMISSION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!hasLocation) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Copies the missing list into perms; the array is empty when both permissions are held.
        perms = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            perms[i] = permissions.get(i);
        }
        // ACCESS_PERMISSION is posted here as well as in the storage branch above, so a full grant
        // posts it twice.
        if (hasStorage && hasLocation){
            mCleanEntryPresenter.scanCache();
            EventBus.getDefault().post(ConstEvent.ACCESS_PERMISSION);
            mRubbishActionTv.setText(getString(R.string.cleaner_rubbish_one_key_clean));
        }else {
            mRubbishSizeTv.setText(getString(R.string.limit_permission));
            mRubbishDescTv.setText("");
            // The click listener matches this exact text to decide to request permissions.
            mRubbishActionTv.setText(getString(R.string.enable_permission));
        }


    }

    /**
     * Tracks reaching the top or bottom of the page; each scroll event that lands exactly on
     * either edge logs again.
     */
    private void setScrollListener() {
        final NestedScrollView scrollView = getRootView().findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == 0) {
                    TrackUtils.track("home_slide_down");
                }
                int height = scrollView.getChildAt(0).getMeasuredHeight();
                // The bottom offset is the content height minus the viewport height. Example: 2400
                // px of content in a 1600 px view gives 800. Content shorter than the view gives a
                // negative value that scrollY never equals.
                int maxScrollY = height - scrollView.getMeasuredHeight();
                if (scrollY == maxScrollY) {
                    TrackUtils.track("home_slide_up");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.cleaner_main_clean_fragment_layout;
    }

    private void lottieAnimation(SafeLottieAnimationView lottieAnimationView) {
        lottieAnimationView.useHardwareAcceleration();
        lottieAnimationView.playAnimation();
    }


    @Override
    public void refreshCleanEntryRv(List<MainCleanItemBean> dataList) {
        mEntryAdapter = new MainCleanEntryAdapter(getContext(), dataList);
        mCleanEntryRv.setAdapter(mEntryAdapter);
        // Two-column grid for the clean entries.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mCleanEntryRv.setLayoutManager(manager);
        mCleanEntryRv.addItemDecoration(new DividerItemDecoration(getContext(),
                getResources().getDimensionPixelSize(R.dimen.main_item_margin)));
        mCleanEntryRv.setItemAnimator(null);
        mCleanEntryRv.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void refreshToolsRv(List<MainCleanItemBean> toolsDataList) {
        mToolsAdapter = new MainCleanToolsAdapter(getContext(), toolsDataList);
        mToolsRv.setAdapter(mToolsAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mToolsRv.setLayoutManager(manager);
        mToolsRv.setItemAnimator(null);
    }


    @Override
    public synchronized void onScanCacheProcess(long cacheSize, String cacheName) {
        rubbishSize += cacheSize;
        mRubbishSizeTv.setText(ByteChange.change(rubbishSize));
    }

    @Override
    public void onScanPackageProcess(String name) {
        // Names over five characters keep their first four and gain "...": "abcdefg" becomes
        // "abcd...", while a five-character name is kept whole.
        if (name.length() > 5) {
            name = name.substring(0, 4) + "...";
        }
        mRubbishDescTv.setText(String.format(getString(R.string.main_cleaner_scaning), name));
    }

    /**
     * 申请权限
     */
    private void requestPermission() {
        // Request code 666 is what onPermissionsGranted and onPermissionsDenied check for, and
        // perms holds whatever the last checkPermission left missing.
        EasyPermissions.requestPermissions(
                new PermissionRequest.Builder(this, 666, perms)
                        .setRationale(getString(R.string.permission_rationale))
                        .setTheme(R.style.easy_permission).build());
    }

    /**
     * A null mCacheInfo means no scan has finished yet, so a toast asks the user to wait. The
     * accumulated size and the requested type travel as extras.
     */
    private void startRubbishDescActivity(int type) {
        if (mCacheInfo != null) {
            Intent mIntent = new Intent(getContext(), RubbishActivity.class);
            mIntent.putExtra(RubbishActivity.RUBBISH_SIZE, rubbishSize);
            mIntent.putExtra(RubbishActivity.TYPE, type);
            startActivity(mIntent);
        } else {
            Toast.makeText(getContext(), "扫描中，请稍后", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onScanResult(List<CacheInfo> result) {
        // The previous result list is emptied before the new one replaces it.
        if (mCacheInfo != null){
            mCacheInfo.clear();
            mCacheInfo = null;
        }
        mCacheInfo = result;

        // A positive total shows the finger guide and makes the detail text open RubbishActivity.
        // A zero total disables that text and sets the button to scan, so the next click rescans.
        if (rubbishSize > 0) {
            mLottieFingerGuide.setVisibility(View.VISIBLE);
            mRubbishDescTv.setText(getString(R.string.main_cleaner_detail));
            mRubbishDescTv.setClickable(true);
            mRubbishActionTv.setText(getString(R.string.cleaner_rubbish_one_key_clean));
        } else {
            mLottieFingerGuide.setVisibility(View.GONE);

            mRubbishDescTv.setText(getString(R.string.main_cleaner_clean));
            mRubbishDescTv.setClickable(false);
            mRubbishActionTv.setText(getString(R.string.main_one_key_scan));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters to match the conditional register in onCreateView, then releases the
        // presenter.
        EventBus.getDefault().unregister(this);
        mCleanEntryPresenter.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEntryFinishEvent(EntryEvent event) {
        // The adapters are null until the presenter's refresh callbacks have run, so early events
        // are dropped.
        if (mEntryAdapter != null) {
            mEntryAdapter.onEntryFinishEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToolsFinishEvent(ToolsEvent event) {
        if (mToolsAdapter != null) {
            mToolsAdapter.onToolsFinishEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCleanedEvent(MainCleanEvent event) {
        // After a clean, the button is set to the scan text, so its next click takes the rescan
        // branch. That branch makes the detail text visible again.
        mRubbishSizeTv.setText(getString(R.string.main_cleaner_finish));
        mRubbishDescTv.setVisibility(View.GONE);
        mLottieFingerGuide.setVisibility(View.GONE);
        mRubbishActionTv.setText(R.string.main_one_key_scan);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onWechatFinish(ConstEvent constEvent) {
        if (constEvent == ConstEvent.WECHAT_CLEAN_FINISH) {
            try {
                WxCleanManager.getInstance(getContext()).startScan();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onQQFinish(ConstEvent constEvent) {
        if (constEvent == ConstEvent.QQ_CLEAN_FINISH) {
            try {
                QQCleanManager.getInstance().startScan();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        // EasyPermissions reads the grant results and calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the system settings page opened by AppSettingsDialog rechecks
        // permissions, so any newly granted permission takes effect.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            checkPermission();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 666) {
            // checkPermission runs first to recompute perms and start any scan now allowed. The
            // loop then logs the granted list passed in, which hides the perms field.
            checkPermission();
            for (String perm : perms) {
                switch (perm) {
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        CommonLogUtil.d(TAG, "用户授权读写权限");
                        TrackUtils.track("folder_authenticate_agree");
                        break;
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        CommonLogUtil.d(TAG, "用户授权位置权限");
                        TrackUtils.track("gps_authenticate_agree");
                        break;
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        if (requestCode == 666) {
            // The settings dialog lists what the perms field holds, that is, what was requested,
            // rather than only what was denied.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).setTitle(getString(R.string.permission_rationale_tile))
                        .setRationale(getNeedPermissionDesc()).build().show();
            }

            for (String perm : perms) {
                switch (perm) {
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        CommonLogUtil.d(TAG, "用户拒绝读写权限");
                        TrackUtils.track("folder_authenticate_deny");
                        break;
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        CommonLogUtil.d(TAG, "用户拒绝位置权限");
                        TrackUtils.track("gps_authenticate_deny");
                        break;
                }
            }

        }
    }

    private String getNeedPermissionDesc() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each missing permission adds its label followed by a newline; with both missing, the
        // result is the storage label, a newline, the location label and a newline.
        for (String permName : perms) {
            switch (permName) {
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    stringBuilder.append("读写手机存储");
                    stringBuilder.append("\n");
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    stringBuilder.append("定位");
                    stringBuilder.append("\n");
                    break;
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // EasyPermissions asks the fragment this question. Answering false for every permission
        // skips its rationale step, and any denial counts as permanent, which makes
        // onPermissionsDenied show the settings dialog.
        return false;
    }


    public class RubbishActionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The button's label acts as its state. Each branch compares it with a string
            // resource, so labels set elsewhere must use those same resources.
            String actionTv = String.valueOf(mRubbishActionTv.getText());

            if (getString(R.string.main_one_key_scan).equals(actionTv)) {
                TrackUtils.track("home_click_rescan");
                // A rescan clears the total and the stored result, which makes
                // startRubbishDescActivity wait until the new scan finishes. It also re-shows the
                // views that onCleanedEvent hid.
                rubbishSize = 0;
                mCacheInfo = null;
                mRubbishSizeTv.setVisibility(View.VISIBLE);
                mRubbishDescTv.setVisibility(View.VISIBLE);
                mCleanEntryPresenter.scanCache();
            } else if (getString(R.string.cleaner_rubbish_one_key_clean).equals(actionTv)) {
                // Stores the time of this click under ONE_KEY_CLICK before opening the clean page.
                SPUtil.putLong("ONE_KEY_CLICK", System.currentTimeMillis());
                TrackUtils.track("home_click_clean");
                startRubbishDescActivity(RubbishActivity.TYPE_CLEAN);
            } else if (getString(R.string.enable_permission).equals(actionTv)){
                TrackUtils.track("home_click_enable_permission");
                requestPermission();
            }
        }
    }

    /**
     * Opens the detail view of the scan; onScanResult turns clicks off after a scan that found
     * nothing.
     */
    private class RubbishDescClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            startRubbishDescActivity(RubbishActivity.TYPE_DESC);
        }
    }


}
