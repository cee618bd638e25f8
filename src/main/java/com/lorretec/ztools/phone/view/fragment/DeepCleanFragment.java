/*
 * Deep-clean tab: shows internal storage usage as an animated wave with text, plus entry views
 * that each open a cleaning screen for one category. A presenter bound in onCreateView loads the
 * main and list entries and calls back onLoadMainEntry and onLoadListEntry, which fill the view
 * matching each item's type. The fragment listens on the default EventBus for ConstEvent values
 * (rescan, native ad, refresh after delete) and for BigFileEvent. A big-file deletion launches
 * AnimationActivity under request 777, and its return shows the clean result. Bus registration
 * happens before the view is inflated and is dropped in onDestroy.
 */
package com.lorretec.ztools.phone.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import com.lorretec.ztools.phone.R;
import com.lorretec.ztools.phone.bean.DeepCleanItemBean;
import com.lorretec.ztools.phone.bean.DeepCleanType;
import com.lorretec.ztools.phone.manager.DeepCleanFileManager;
import com.lorretec.ztools.phone.present.IDeepCleanPresenter;
import com.lorretec.ztools.phone.present.impl.DeepCleanPresenterImpl;
import com.lorretec.ztools.phone.view.IDeepCleanView;
import com.lorretec.ztools.phone.view.activity.DeepCleanApkActivity;
import com.lorretec.ztools.phone.view.activity.DeepCleanDocActivity;
import com.lorretec.ztools.phone.view.activity.DeepCleanDuplicateActivity;
import com.lorretec.ztools.phone.view.activity.DeepCleanMusicActivity;
import com.lorretec.ztools.phone.view.activity.DeepCleanPicActivity;
import com.lorretec.ztools.phone.view.activity.DeepCleanVideoActivity;
import com.lorretec.ztools.phone.view.activity.base.AnimationActivity;
import com.lorretec.ztools.phone.view.widget.DeepCleanBelowItemView;
import com.lorretec.ztools.phone.view.widget.DeepCleanEntryItemView;
import com.pellenia.ztools.advertise.AdManager;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.bean.event.BigFileEvent;
import com.pellenia.ztools.common.ConstEvent;
import com.pellenia.ztools.ui.activity.CommonFilePagerActivity;
import com.pellenia.ztools.ui.fragment.CommonFragment;
import com.pellenia.ztools.utils.ByteChange;
import com.pellenia.ztools.utils.CommonDeviceUtil;
import com.pellenia.ztools.utils.CommonUtil;
import com.pellenia.ztools.utils.CommonWidgetUtil;
import com.pellenia.ztools.utils.DensityUtil;
import com.pellenia.ztools.utils.track.TrackUtils;
import com.pellenia.ztools.utils.wx.CleanFileInfo;
import com.gelitenight.waveview.library.WaveView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeepCleanFragment extends CommonFragment implements IDeepCleanView {

    private WaveView mWaveView;
    private TextView mLeftMemoryTextView;
    private TextView mLeftMemoryPCTTextView;
    private TextView mMemoryHintTextView;
    private FrameLayout mNativeLayout;
    /**
     * Size text from the last BigFileEvent, used as the title argument when request 777 returns.
     */
    private String bigFileSize;

    private long totalMemory;
    private long availableMemory;

    private AnimatorSet mAnimatorSet;
    private IDeepCleanPresenter mPresenter;

    /**
     * Fraction 0..1 of internal storage in use; it drives both the percentage text and the wave's
     * water level.
     */
    private float usedMemoryPercent;

    /**
     * Builds a fragment and tags it with the MAIN_PHONE position through setMainFragmentsPos.
     */
    public static void newInstance() {
        CommonFragment fragment = new DeepCleanFragment();
        fragment.setMainFragmentsPos(MAIN_PHONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.deep_clean_layout_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs again whenever the view is recreated while the fragment lives, and
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mWaveView = rootView.findViewById(R.id.dc_wave_view);
        mLeftMemoryTextView = rootView.findViewById(R.id.dc_disk_left_value);
        mLeftMemoryPCTTextView = rootView.findViewById(R.id.dc_memory_used_value);
        mMemoryHintTextView = rootView.findViewById(R.id.dc_disk_left_content);
        mNativeLayout = rootView.findViewById(R.id.dc_main_layout_native);

        // A new presenter is made and bound for each created view.
        mPresenter = new DeepCleanPresenterImpl(getContext());
        mPresenter.bindView(this);
        // Called directly rather than through the bus, so entries start loading at once on the
        // calling thread; the same method also runs as a subscriber when ACCESS_PERMISSION is
        // posted.
        startScan(ConstEvent.ACCESS_PERMISSION);

        // getDeviceData must run first, because initWaveViewText and initWaveView read
        // availableMemory and usedMemoryPercent.
        getDeviceData();
        initWaveViewText();
        initWaveView();
        // The view is ready: ask for the native ad into its slot.
        EventBus.getDefault().post(ConstEvent.DEEP_CLEAN_NATIVE);
        return rootView;
    }

    /**
     * All three ConstEvent subscribers receive every ConstEvent posted, and each acts only on its
     * own values. In BACKGROUND mode, a post from the main thread is handled on an EventBus
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void startScan(ConstEvent constEvent) {
        if (constEvent == ConstEvent.ACCESS_PERMISSION) {
            mPresenter.loadMainEntry();
            mPresenter.loadListEntry();
        }
    }

    private void getDeviceData() {
        totalMemory = CommonDeviceUtil.getTotalInternalMemorySize();
        availableMemory = CommonDeviceUtil.getAvailableInternalMemorySize();
        // Multiplying by 1.0f makes the division float rather than long; with 128e9 total and 32e9
        // free bytes it gives 0.75.
        usedMemoryPercent = (totalMemory - availableMemory) * 1.0f / totalMemory;
    }

    @Override
    public void initWaveViewText() {
        // The cast truncates, so 0.756 shows as 75%.
        int usedMemoryPCT = (int) (usedMemoryPercent * 100);
        mLeftMemoryPCTTextView.setText(String.format("%s%%", usedMemoryPCT));
        // At 50% or below, the hint keeps whatever text the layout gave it.
        if (usedMemoryPCT > 50) {
            mMemoryHintTextView.setText("建议清理");
        }
        // Divides by 1000^3 (decimal GB) and truncates, so 32,500,000,000 free bytes shows as 32.
        mLeftMemoryTextView.setText(
                String.format(getText(R.string.left_memory).toString(), (int) (availableMemory / Math.pow(1000, 3))));
    }

    private void initWaveView() {
        // On later calls for the same view only the level is set, without re-animating. The first
        // call for each view builds and starts the set.
        if (mAnimatorSet != null) {
            mWaveView.setWaterLevelRatio(usedMemoryPercent);
        } else {
            List<Animator> animatorList = new ArrayList<>();
            // The wave scrolls one full shift per second, repeating forever at constant speed.
            ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio",
                    0f, 1f);
            waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
            waveShiftAnim.setDuration(1000);
            waveShiftAnim.setInterpolator(new LinearInterpolator());
            animatorList.add(waveShiftAnim);

            // The water rises from empty to the used fraction over 2 s, slowing near the end.
            ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio",
                    0f, usedMemoryPercent);
            waterLevelAnim.setDuration(2000);
            waterLevelAnim.setInterpolator(new DecelerateInterpolator());
            animatorList.add(waterLevelAnim);

            mAnimatorSet = new AnimatorSet();
            // Both children start together; the set never ends on its own because one child
            // repeats infinitely, which is why onDestroyView cancels it.
            mAnimatorSet.playTogether(animatorList);

            mWaveView.setShowWave(true);
            mAnimatorSet.start();
        }
    }

    @Override
    public void onLoadMainEntry(DeepCleanItemBean entryBean) {
        setMainEntryView(entryBean);
    }

    @Override
    public void onLoadListEntry(DeepCleanItemBean entryBean) {
        setListEntryView(entryBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNative(ConstEvent constEvent) {
        if (constEvent == ConstEvent.DEEP_CLEAN_NATIVE) {
            // 319 dp is the fallback width when the fragment has no context.
            int width = 319;
            if (getContext() != null){
                // Screen width in px is converted to dp and reduced by 50; for example, 1080 px at
                // density 3 gives 360 dp, so 310 wide and (int)(310 / 1.4) = 221 high.
                width = DensityUtil.px2dip(getContext(), CommonDeviceUtil.getDeviceWidth(getActivity())) - 50;
            }
            int height = (int) (width / 1.4);
            // The ad is placed in mNativeLayout with the computed dp size.
            AdManager.getInstance().showNative(getContext(), mNativeLayout, width, height);
        }
    }

    /**
     * Finds the tile for the item's type and sets a click handler that logs a tracking event and
     * opens that category's screen. An unknown type returns before setSize, so no tile changes.
     * Each reload replaces the earlier listener.
     */
    private void setMainEntryView(DeepCleanItemBean itemBean) {
        DeepCleanEntryItemView view;
        switch (itemBean.getType()) {
            case DeepCleanType.IMAGE:
                view = getRootView().findViewById(R.id.dc_entry_image);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtils.track("deep_picture");
                        Intent intent = new Intent(getActivity(), DeepCleanPicActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case DeepCleanType.MUSIC:
                view = getRootView().findViewById(R.id.dc_entry_music);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtils.track("deep_music");
                        Intent intent = new Intent(getActivity(), DeepCleanMusicActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case DeepCleanType.VIDEO:
                view = getRootView().findViewById(R.id.dc_entry_video);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtils.track("deep_video");
                        Intent intent = new Intent(getActivity(), DeepCleanVideoActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case DeepCleanType.DOCUMENT:
                view = getRootView().findViewById(R.id.dc_entry_doc);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtils.track("deep_document");
                        Intent intent = new Intent(getActivity(), DeepCleanDocActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case DeepCleanType.APK:
                view = getRootView().findViewById(R.id.dc_entry_apk);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtils.track("deep_apk");
                        Intent intent = new Intent(getActivity(), DeepCleanApkActivity.class);
                        // The same APK screen serves two entries: false here for all APKs, true
                        // from the unused-APK row.
                        intent.putExtra("isUnUsedAPK", false);
                        startActivity(intent);
                    }
                });
                break;
            default:
                return;
        }
        view.setSize(itemBean.getSize());
    }

    /**
     * Like setMainEntryView, but for the lower rows, which also get a title; unknown types are
     * ignored.
     */
    private void setListEntryView(DeepCleanItemBean itemBean) {
        DeepCleanBelowItemView view;
        switch (itemBean.getType()) {
            case DeepCleanType.RESIDUAL:
                view = getRootView().findViewById(R.id.dc_layout_residual);
                view.setOnClickListener(v -> {
                    TrackUtils.track("deep_residual");
                    // Residual files always open the empty-result screen with this title.
                    CommonWidgetUtil.showEmptyFileActivity(getContext(), "应用残留");
                });
                break;
            case DeepCleanType.BIG_FILE:
                view = getRootView().findViewById(R.id.dc_layout_big_file);
                view.setOnClickListener(v -> {
                    TrackUtils.track("deep_bigfile");
                    // The list is read from the DeepCleanFileManager singleton at click time, so
                    // it reflects the latest scan rather than the one at load.
                    List<CleanFileInfo> cleanFileInfoList = DeepCleanFileManager.getInstance().getBigFileList();
                    if (cleanFileInfoList.size() > 0) {
                        List<FileItem> fileItemList = new ArrayList<>();
                        for (CleanFileInfo cleanFileInfo : cleanFileInfoList) {
                            FileItem fileItem = new FileItem();
                            fileItem.setCheck(false);
                            // Each path becomes a file-backed DocumentFile, and every item starts
                            // unchecked.
                            DocumentFile documentFile = DocumentFile.fromFile(new File(cleanFileInfo.getPath()));
                            fileItem.setDocumentFile(documentFile);
                            fileItemList.add(fileItem);
                        }
                        Intent intent = new Intent(getContext(), CommonFilePagerActivity.class);
                        intent.putExtra("common_file_pager_title", "大文件清理");
                        intent.putExtra("common_file_pager_warn", "清理后将从本地删除");
                        intent.putExtra("isList", true);
                        // The list goes to the pager through a static setter rather than the
                        // intent, so it must be set before startActivity.
                        CommonFilePagerActivity.setFileItemList(fileItemList);
                        startActivity(intent);
                    } else {
                        // With no big files found, the empty-result screen opens instead of the
                        // pager.
                        CommonWidgetUtil.showEmptyFileActivity(getContext(), "大文件清理");
                    }
                });
                break;
            case DeepCleanType.REPEAT_FILE:
                view = getRootView().findViewById(R.id.dc_layout_repeat_file);
                view.setOnClickListener(v -> {
                    TrackUtils.track("deep_repeat");
                    Intent intent = new Intent(getActivity(), DeepCleanDuplicateActivity.class);
                    startActivity(intent);
                });
                break;
            case DeepCleanType.UNUSED_APK:
                view = getRootView().findViewById(R.id.dc_layout_apk);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtils.track("deep_useless");
                        Intent intent = new Intent(getActivity(), DeepCleanApkActivity.class);
                        intent.putExtra("isUnUsedAPK", true);
                        startActivity(intent);
                    }
                });
                break;
            default:
                return;
        }
        view.setSize(itemBean.getSize());
        view.setTitle(itemBean.getTitle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The endless wave must not hold the old view; a recreated view builds its own set.
        mAnimatorSet.cancel();
        // Nulling makes the next initWaveView for a new view take the build branch instead of only
        // setting the level.
        mAnimatorSet = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard pairs with the conditional registration in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileDelete(ConstEvent constEvent) {
        // The two checks are independent: a main-entry delete reloads only the tiles, and a list
        // delete reloads only the rows.
        if (constEvent == ConstEvent.DEEP_CLEAN_MAIN_DELETE) {
            mPresenter.loadMainEntry();
        }
        if (constEvent == ConstEvent.DEEP_CLEAN_LIST_DELETE) {
            mPresenter.loadListEntry();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteBigFile(BigFileEvent bigFileEvent) {
        // The size is kept until request 777 returns, because the result title is built then.
        bigFileSize = bigFileEvent.size;

        TrackUtils.track("deep_bigfile_start");
        Intent intent = new Intent(getContext(), AnimationActivity.class);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, 777);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored, as in DeepCleanBaseActivity. The title uses the stored big-file
        // size text, and the footer shows a random 8..22 percent gain with the total deep-clean
        // size.
        if (requestCode == 777) {
            int randomResult = (new Random().nextInt(15) + 8);
            String size = ByteChange.change(CommonUtil.getDeepCleanSize());

            String showText = String.format(getString(R.string.main_cleaner_result_title), bigFileSize);
            String belowText = String.format("提升%s%%，累计清理 %s", randomResult, size);
            CommonWidgetUtil.showCleanResultActivity(getActivity(), showText, belowText);
            TrackUtils.track("deep_bigfile_finish");
        }
    }
}
