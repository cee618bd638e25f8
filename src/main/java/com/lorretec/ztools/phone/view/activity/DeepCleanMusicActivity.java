/*
 * Lists the music files a presenter finds and lets the user delete a chosen subset. onCreate
 * inflates the layout, creates the presenter and binds this activity as its view, then asks it to
 * check for music. The presenter answers through showResultView with the found list, or through
 * showEmptyView when nothing is there. showResultView sorts the list, hands it to a RecyclerView
 * adapter that holds the selection, and wires the select-all and delete controls. A confirmed
 * delete removes the selected files, adds the freed bytes to a shared deep-clean total and posts
 * an EventBus event.
 */
package com.lorretec.ztools.phone.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorretec.ztools.phone.R;
import com.lorretec.ztools.phone.adapter.DeepCleanRecyclerViewAdapter;
import com.lorretec.ztools.phone.present.IDeepCleanMusicPresenter;
import com.lorretec.ztools.phone.present.impl.DeepCleanMusicPresenterImp;
import com.lorretec.ztools.phone.view.IDeepCleanMusicView;
import com.lorretec.ztools.phone.view.activity.base.DeepCleanBaseActivity;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.common.ConstEvent;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.ui.widget.listener.DataSetChangedListener;
import com.pellenia.ztools.ui.widget.listener.DeleteDialogListener;
import com.pellenia.ztools.utils.CommonUtil;
import com.pellenia.ztools.utils.CommonWidgetUtil;
import com.pellenia.ztools.utils.track.TrackUtils;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeepCleanMusicActivity extends DeepCleanBaseActivity implements IDeepCleanMusicView {

    View resultView;
    View emptyView;
    View dataView;
    CommonHeaderView headerView;
    ImageView         ivSelectAll;
    TextView          mTvSelectCount;

    DeepCleanRecyclerViewAdapter mRvAdapter;
    RecyclerView                 selectView;

    private Button  mDelete;

    /**
     * Flipped on each click of the select-all icon and pushed to the adapter, so the first click
     * selects everything.
     */
    private boolean isSelectAll = false;

    IDeepCleanMusicPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deep_clean_music_activity);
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

        resultView = findViewById(R.id.deep_clean_music_layout_result);
        emptyView = findViewById(R.id.deep_clean_music_layout_result_empty);
        dataView = findViewById(R.id.deep_clean_music_layout_result_data);

        mTvSelectCount = findViewById(R.id.deep_clean_music_tv_select_count);

        // The presenter must be bound before checkResult runs, because checkIfHasMusic reports
        // back through this view's showResultView or showEmptyView.
        mPresenter = new DeepCleanMusicPresenterImp();
        mPresenter.bindView(this);
    }

    private void checkResult(){
        mPresenter.checkIfHasMusic();
    }

    @Override
    public void showResultView(List<FileItem> musicList) {

        resultView.setVisibility(View.VISIBLE);
        dataView.setVisibility(View.VISIBLE);

        selectView = findViewById(R.id.deep_clean_music_ry);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        selectView.setLayoutManager(layoutManager);

        // newest files first
        Collections.sort(musicList,(c1,c2) -> Long.compare(c2.documentFile.lastModified(),c1.documentFile.lastModified()));

        // The adapter gets the list already sorted in place: a file modified at time 200 comes
        // before one at 100, because the comparator compares c2 with c1.
        mRvAdapter = new DeepCleanRecyclerViewAdapter(this, R.layout.deep_clean_file_item, musicList);
        mRvAdapter.setDataSetChangedListener(new DataSetChangedListener() {
            @Override
            public void onDataSetChanged() {
                // Runs whenever the adapter's selection changes, so the label shows the count the
                // adapter holds rather than one kept in this activity.
                setSelectText(mRvAdapter.getSelectItemCount());
            }
        });

        selectView.setAdapter(mRvAdapter);

        mTvSelectCount = findViewById(R.id.deep_clean_music_tv_select_count);

        ivSelectAll = findViewById(R.id.deep_clean_music_select_all);
        ivSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From false, a click sets true and selects every item; the next click clears
                // them; changeSelectAllState then swaps the icon to match.
                isSelectAll = !isSelectAll;
                mRvAdapter.selectAll(isSelectAll);
                changeSelectAllState();
            }
        });

        mDelete = findViewById(R.id.deep_clean_music_delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWidgetUtil.showDeleteDialog(DeepCleanMusicActivity.this, new DeleteDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The selection is read when the user confirms, not when the dialog opens;
                        // with nothing selected a toast appears and the method returns before any
                        // animation, tracking or deletion.
                        List<FileItem> list = mRvAdapter.getSelectItemList();
                        if(list.size()==0){
                            Toast.makeText(DeepCleanMusicActivity.this,"未选中文件",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The animation starts before the loop, so it runs while the files are
                        // deleted.
                        showCleanAnimation();
                        TrackUtils.track("deep_music_start");
                        try {
                            for(FileItem item:list){
                                // Each size is read before its file is deleted, while the file
                                // still exists to report it, and counts only once it is deleted.
                                long length = item.getDocumentFile().length();
                                if(item.getDocumentFile().delete()){
                                    selectedSize += length;
                                }
                            }
                            // Reached only if nothing throws in the loop. Deleting files of 1000
                            // and 500 bytes where only the first delete succeeds adds 1000 to
                            // selectedSize. If a delete throws partway, the files already removed
                            // stay deleted, but the total and the event are skipped.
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
        // With no music found, a separate empty-result screen opens with this title and this
        // activity finishes.
        CommonWidgetUtil.showEmptyFileActivity(this,"音乐管理");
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
        // %d is filled with the count, so 3 selected items put 3 into the label; String.format
        // here uses the default locale.
        mTvSelectCount.setText(String.format("已选%d个文件",count));
    }

    @Override
    protected String getCleanText() {
        // Records the finish event each time this is called, then returns the base class's text
        // unchanged.
        TrackUtils.track("deep_music_finish");
        return super.getCleanText();
    }
}
