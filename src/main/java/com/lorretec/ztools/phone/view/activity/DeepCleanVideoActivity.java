/*
 * Shows the videos a presenter finds in a custom selection view and deletes the ones the user
 * picks. onCreate binds a new presenter to this activity and asks it to check for videos. The
 * presenter replies through showResultView with the list, or through showEmptyView. The selection
 * view owns the selection: a listener keeps the count label in step with it, and select-all
 * toggles a flag that is pushed into it. After the dialog is confirmed, the selected entries are
 * deleted through their document files, the freed bytes are added to a shared total, and an
 * EventBus event is posted.
 */
package com.lorretec.ztools.phone.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretec.ztools.phone.R;
import com.lorretec.ztools.phone.present.IDeepCleanVideoPresener;
import com.lorretec.ztools.phone.present.impl.DeepCleanVideoPresenterImp;
import com.lorretec.ztools.phone.view.IDeepCleanVideoView;
import com.lorretec.ztools.phone.view.activity.base.DeepCleanBaseActivity;
import com.lorretec.ztools.phone.view.widget.deepclean.VideoCleanSelectView;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.common.ConstEvent;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.ui.widget.listener.DataSetChangedListener;
import com.pellenia.ztools.ui.widget.listener.DeleteDialogListener;
import com.pellenia.ztools.utils.CommonUtil;
import com.pellenia.ztools.utils.CommonWidgetUtil;
import com.pellenia.ztools.utils.files.items.Video;
import com.pellenia.ztools.utils.track.TrackUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeepCleanVideoActivity extends DeepCleanBaseActivity implements IDeepCleanVideoView {

    View resultView;
    View emptyView;
    View dataView;
    CommonHeaderView headerView;
    ImageView         ivSelectAll;
    TextView          mTvSelectCount;

    VideoCleanSelectView selectView;
    FrameLayout selectViewContainer;

    private Button  mDelete;

    /**
     * Held only here and toggled by each select-all click, so it can drift from selections the
     * user makes item by item in the view.
     */
    private boolean isSelectAll = false;

    IDeepCleanVideoPresener mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deep_clean_video_activity);
        initView();
        checkResult();
    }

    private void initView() {

        headerView = findViewById(R.id.tool_bar);
        headerView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });

        resultView = findViewById(R.id.deep_clean_video_layout_result);
        emptyView = findViewById(R.id.deep_clean_video_layout_result_empty);
        dataView = findViewById(R.id.deep_clean_video_layout_result_data);

        mTvSelectCount = findViewById(R.id.deep_clean_video_tv_select_count);

        // The presenter has to be bound first, because checkIfHasVideo answers through
        // showResultView or showEmptyView on this activity.
        mPresenter = new DeepCleanVideoPresenterImp();
        mPresenter.bindView(this);
    }

    private void checkResult(){
        mPresenter.checkIfHasVideo();
    }

    /**
     * Called with the videos that were found. The selection view is built here around videoList and
     * added to the frame container. Select-all and delete get their click listeners only from this
     * point on.
     */
    @Override
    public void showResultView(List<Video> videoList) {

        resultView.setVisibility(View.VISIBLE);
        dataView.setVisibility(View.VISIBLE);


        // Built only once results arrive; select-all and delete read it, so they work only after
        // this point.
        selectView = new VideoCleanSelectView(this,videoList);
        selectView.setContentViewListener(new DataSetChangedListener() {
            @Override
            public void onDataSetChanged() {
                // Each change in the view's selection re-reads its list size into the label.
                setSelectText(selectView.getSelectListSize());
            }
        });
        selectViewContainer = findViewById(R.id.deep_clean_video_frame_layout);
        // Adding the view to the frame container from the layout is what puts it on screen.
        selectViewContainer.addView(selectView);

        mTvSelectCount = findViewById(R.id.deep_clean_video_tv_select_count);

        ivSelectAll = findViewById(R.id.deep_clean_video_select_all);
        ivSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click from false selects all videos, and the next click deselects them; the
                // icon follows in changeSelectAllState.
                isSelectAll = !isSelectAll;
                selectView.selectAll(isSelectAll);
                changeSelectAllState();
            }
        });

        mDelete = findViewById(R.id.deep_clean_video_delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWidgetUtil.showDeleteDialog(DeepCleanVideoActivity.this, new DeleteDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The selected files are read at confirm time; if none are selected a
                        // toast appears and nothing is tracked, animated or deleted.
                        List<FileItem> list = selectView.getSelectFileList();
                        if(list.size()==0){
                            Toast.makeText(DeepCleanVideoActivity.this,"未选中文件",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        TrackUtils.track("deep_video_start");
                        showCleanAnimation();

                        try {
                            for(FileItem item:list){
                                // Each size is read before its file is deleted, while the file
                                // still exists to report it, and counts only once it is deleted.
                                long length = item.getDocumentFile().length();
                                // Length is added only for deletes that return true, e.g. 2000 and
                                // 3000 bytes with both succeeding add 5000 to selectedSize.
                                if(item.getDocumentFile().delete()){
                                    selectedSize += length;
                                }
                            }

                            // Reached only if no exception escapes the loop; otherwise files
                            // already deleted stay gone but the total and event are skipped.
                            CommonUtil.addDeepCleanSize(selectedSize);
                            EventBus.getDefault().post(ConstEvent.DEEP_CLEAN_MAIN_DELETE);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    @Override
    public void showEmptyView() {
        // With no videos, an empty-result screen opens with this title and this activity finishes.
        CommonWidgetUtil.showEmptyFileActivity(this,"视频管理");
        finish();
    }

    private void changeSelectAllState(){
        if(isSelectAll){
            ivSelectAll.setBackgroundResource(R.drawable.cleaner_ic_fast_items_select);
        }else{
            ivSelectAll.setBackgroundResource(R.drawable.cleaner_ic_fast_items_unselect);
        }
    }

    private void setSelectText(int count){
        // %d receives the selected count, formatted with the default locale.
        mTvSelectCount.setText(String.format("已选%d个文件",count));
    }

    @Override
    protected String getCleanText() {
        // Records the finish event each time this is called, then returns the base class's text as
        // is.
        TrackUtils.track("deep_video_finish");
        return super.getCleanText();
    }
}
