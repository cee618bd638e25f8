/*
 * Scans for short videos and lets the user select and delete them. onCreate starts an endlessly
 * repeating Lottie animation and asks VideoCleanPresentImpl to scan. The presenter answers through
 * onResult or onEmpty, which only set flags. Each repeat of the animation calls checkResult, so
 * the screen switches at the first repeat after a result arrives, showing either the empty view or
 * a grid. The grid wraps each Video in a MediaItem in the same order, and deleteFile relies on
 * that order to map selected grid items back to videoList entries.
 */
package com.lorretec.ztools.clean.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.airbnb.lottie.LottieAnimationView;
import com.lorretec.ztools.clean.presenter.VideoCleanPresenter;
import com.lorretec.ztools.clean.presenter.impl.VideoCleanPresentImpl;
import com.lorretec.ztools.clean.view.IVideoCleanView;
import com.pellenia.ztools.adapter.MediaGridViewAdapter;
import com.pellenia.ztools.bean.MediaItem;
import com.pellenia.ztools.common.FileUriUtils;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.ui.widget.listener.DeleteDialogListener;
import com.pellenia.ztools.utils.CommonWidgetUtil;
import com.pellenia.ztools.utils.files.items.Video;
import com.pellenia.ztools.utils.track.TrackUtils;
import com.upward.all.clean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShortVideoCleanActivity extends Activity implements IVideoCleanView {
    CommonHeaderView headerView;
    View resultView;
    View emptyView;
    View dataView;
    LottieAnimationView animationView;
    ImageView ivSelectAll;
    TextView mTvSelectCount;


    private Button mDelete;

    private VideoCleanPresenter presenter;

    /**
     * hasResult is set by either presenter callback and gates checkResult. hasData then picks the
     * data view or the empty view.
     */
    private boolean hasData, hasResult;
    private List<Video> videoList;
    /**
     * Changed only by the select-all icon, and it decides whether the next tap on that icon
     * selects or clears every item.
     */
    private boolean isSelectAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_short_video_clean);
        initView();
        presenter = new VideoCleanPresentImpl();
        presenter.bindView(this);
        presenter.scanVideo(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    private void initView() {
        headerView = findViewById(R.id.tool_bar);
        headerView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                TrackUtils.track("video_back");
                finish();
            }
        });
        // The header stays hidden while the scan animation plays, and cancelAnimation makes it
        // visible again.
        headerView.setVisibility(View.INVISIBLE);

        resultView = findViewById(R.id.short_video_layout_result);
        emptyView = findViewById(R.id.short_video_layout_result_empty);
        dataView = findViewById(R.id.short_video_layout_result_data);
        animationView = findViewById(R.id.lottie_animation);
        // Infinite repeats keep the animation running until a result exists. onAnimationRepeat
        // acts as the polling point, so the earliest possible switch happens one loop after the
        // scan reports.
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.useHardwareAcceleration();
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                checkResult();
            }
        });
        animationView.playAnimation();
    }

    private void checkResult() {
        // No result yet means the animation keeps looping, and checkResult runs again on the next
        // repeat.
        if (!hasResult) {
            return;
        }
        cancelAnimation();
        if (hasData) {
            showDataView();
        } else {
            showEmptyView();
        }
    }

    @Override
    public void onResult(List<Video> videos) {
        // Only the list and flags are stored here. The views change later, in checkResult, on the
        // next animation repeat.
        this.videoList = videos;
        hasResult = true;
        hasData = true;
    }

    @Override
    public void onEmpty() {
        hasResult = true;
        hasData = false;
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showDataView() {
        dataView.setVisibility(View.VISIBLE);
        GridView gridView = findViewById(R.id.short_video_grid_view);
        final List<MediaItem> data = new ArrayList<>();
        // Items are built in videoList order, so index i in data matches index i in videoList.
        // deleteFile depends on that match.
        for (int i = 0; i < videoList.size(); i++) {
            Video item = videoList.get(i);
            MediaItem mediaItem = new MediaItem(formatSize(item.getSize()), item.getPath(), false);
            mediaItem.setDocumentFile(DocumentFile.fromFile(new File(item.getPath())));
            data.add(mediaItem);
        }
        final MediaGridViewAdapter adapter = new MediaGridViewAdapter(this, data);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap toggles one item. adapter.refresh returns the selected count, which
                // updates the "selected" label.
                MediaItem item = data.get(position);
                item.setSelected(!item.isSelected());

                int selected = adapter.refresh(data);
                setSelectText(selected);
            }
        });

        mTvSelectCount = findViewById(R.id.short_video_tv_select_count);

        ivSelectAll = findViewById(R.id.short_video_select_all);
        ivSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag, not the items' current state, picks the direction. Every item is set
                // to the opposite of the flag, then the flag flips and the icon is updated.
                if (isSelectAll) {
                    for (int i = 0; i < data.size(); i++) {
                        MediaItem item = data.get(i);
                        item.setSelected(false);
                    }
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        MediaItem item = data.get(i);
                        item.setSelected(true);
                    }
                }
                int selected = adapter.refresh(data);
                setSelectText(selected);

                isSelectAll = !isSelectAll;
                changeSelectAllState();
            }
        });

        mDelete = findViewById(R.id.short_video_delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens only after the dialog is confirmed. Cancelling just shows a
                // short toast.
                CommonWidgetUtil.showDeleteDialog(ShortVideoCleanActivity.this, new DeleteDialogListener() {
                    @Override
                    public void onCancel() {
                        Toast.makeText(ShortVideoCleanActivity.this, "cancel", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onConfirm() {
                        TrackUtils.track("video_action");

                        TrackUtils.track("video_finish");

                        // deleteFile returns the summed size of the selected videos, for example
                        // 1536 + 2048 bytes gives 3584, which formatSize shows as "3KB".
                        long deleteSizeLong = deleteFile(data);
                        String deleteSize = formatSize(deleteSizeLong);

                        // The size is wrapped in an HTML font tag that colours it in the result
                        // title.
                        String mSuccTitle = String.format("<font color=\"#2CFFFB\">%s</font>已清理", deleteSize);
                        String subTitle = "手机快如飞";

                        CommonWidgetUtil.showCleanResultActivity(ShortVideoCleanActivity.this, mSuccTitle, subTitle);

                        finish();
                    }
                });
            }
        });
    }

    /**
     * Stops the loop and reveals the header and the result container. The caller then makes the
     * empty or data child visible.
     */
    private void cancelAnimation() {
        animationView.cancelAnimation();
        animationView.setVisibility(View.GONE);
        headerView.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.VISIBLE);
    }

    private void changeSelectAllState() {
        ivSelectAll.setBackgroundResource(isSelectAll ? R.drawable.cleaner_ic_fast_items_select : R.drawable.cleaner_ic_fast_items_unselect);
    }

    private void setSelectText(int count) {
        mTvSelectCount.setText(String.format("已选%d个文件", count));
    }

    /**
     * Divides by 1024 only while the value is strictly above 1024, using integer division. For
     * example, 1024 stays "1024B", 1536 becomes "1KB", and 3221225472 becomes 3145728, then 3072,
     * then "3GB".
     */
    private String formatSize(long length) {
        String size = length + "B";
        if (length > 1024L) {
            length /= 1024L;
            if (length > 1024L) {
                length /= 1024L;
                if (length > 1024L) {
                    length /= 1024L;
                    size = length + "GB";
                } else {
                    size = length + "MB";
                }
            } else {
                size = length + "KB";
            }
        }

        return size;
    }

    private long deleteFile(List<MediaItem> data) {
        long deleteSize = 0l;
        for (int i = 0; i < data.size(); i++) {
            MediaItem item = data.get(i);
            // The video is looked up by the same index as its grid item, which holds because
            // showDataView built data from videoList in order.
            Video video = videoList.get(i);

            if (item.isSelected()) {
                // The size is added before the delete is attempted, so the total reflects what was
                // selected.
                deleteSize += video.getSize();
                File file = new File(video.getPath());
                if (file.exists()) {
                    file.delete();
                } else {
                    // When the path is not an existing File, the delete goes through the
                    // DocumentFile that FileUriUtils returns for the same path.
                    FileUriUtils.getInstance(this).getDocumentFile(video.getPath()).delete();
                }
            }
        }

        return deleteSize;
    }
}
