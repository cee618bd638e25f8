/*
 * Shows document files in a list, newest first, and deletes the chosen ones after a confirm
 * dialog. onCreate builds the views, binds a DeepCleanDocPresenterImp and asks it to check for
 * files. The outcome comes back through the IDeepCleanDocView callbacks: showResultView with the
 * list, or showEmptyView. Deletion reads the adapter's selection, deletes each DocumentFile, adds
 * the bytes of files actually deleted to the inherited selectedSize and posts
 * DEEP_CLEAN_MAIN_DELETE.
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
import com.lorretec.ztools.phone.present.IDeepCleanDocPresenter;
import com.lorretec.ztools.phone.present.impl.DeepCleanDocPresenterImp;
import com.lorretec.ztools.phone.view.IDeepCleanDocView;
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
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeepCleanDocActivity extends DeepCleanBaseActivity implements IDeepCleanDocView {

    CommonHeaderView headerView;

    RecyclerView selectView;

    DeepCleanRecyclerViewAdapter mRvAdapter;

    ImageView ivSelectAll;

    /**
     * Changed only by the select-all icon, so selecting rows one by one leaves it unchanged.
     */
    private boolean isSelectAll = false;

    IDeepCleanDocPresenter mPresenter;

    View resultView,emptyView,dataView;

    TextView mTvSelectCount;

    private Button mDelete;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deep_clean_file_activity);
        // initView creates and binds the presenter, so it must come before checkResult.
        initView();
        checkResult();
    }



    /**
     * Looks up the fixed views, makes the header back icon finish the screen, then creates the
     * presenter and binds it to this view.
     */
    private void initView(){
        headerView = findViewById(R.id.tool_bar);
        headerView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });
        resultView = findViewById(R.id.deep_clean_file_layout_result);
        emptyView =findViewById(R.id.deep_clean_file_layout_result_empty);
        dataView = findViewById(R.id.deep_clean_file_layout_result_data);
        mTvSelectCount = findViewById(R.id.deep_clean_file_tv_select_count);
        mPresenter = new DeepCleanDocPresenterImp();
        mPresenter.bindView(this);
    }

    private void checkResult(){
        mPresenter.checkIfHasFile();
    }

    @Override
    public void showResultView(List<FileItem> fileList) {
        resultView.setVisibility(View.VISIBLE);
        dataView.setVisibility(View.VISIBLE);
        selectView = findViewById(R.id.deep_clean_file_ry);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        selectView.setLayoutManager(linearLayoutManager);

        // Sorts the given list in place by modification time, newest first: files stamped 200 and
        // 100 end up in the order 200, 100. DocumentFile reports 0 when the time is unknown, so
        // such files sort last.
        Collections.sort(fileList, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem o1, FileItem o2) {
                long o1lastModified = o1.documentFile.lastModified();
                long o2lastModified = o2.documentFile.lastModified();
                return Long.compare(o2lastModified, o1lastModified);
            }
        });

        mRvAdapter = new DeepCleanRecyclerViewAdapter(this, R.layout.deep_clean_file_item, fileList);
        // Whenever the adapter reports a change, the label is refreshed from its selected count.
        mRvAdapter.setDataSetChangedListener(new DataSetChangedListener() {
            @Override
            public void onDataSetChanged() {
                setSelectText(mRvAdapter.getSelectItemCount());
            }
        });
        selectView.setAdapter(mRvAdapter);
        mTvSelectCount = findViewById(R.id.deep_clean_file_tv_select_count);
        ivSelectAll = findViewById(R.id.deep_clean_file_select_all);
        ivSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alternates between selecting every row and clearing them all.
                isSelectAll = !isSelectAll;
                mRvAdapter.selectAll(isSelectAll);
                changeSelectAllState();
            }
        });
        mDelete = findViewById(R.id.deep_clean_file_delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWidgetUtil.showDeleteDialog(DeepCleanDocActivity.this, new DeleteDialogListener() {
                    @Override
                    public void onConfirm() {
                        List<FileItem> itemList = mRvAdapter.getSelectItemList();
                        // An empty selection only shows a toast; nothing is tracked or animated.
                        if(itemList.size() ==0){
                            Toast.makeText(DeepCleanDocActivity.this,"未选中文件", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        TrackUtils.track("deep_document_start");
                        // The animation starts before the deletes, which then run in this callback
                        // one after another.
                        showCleanAnimation();
                        try {
                            for (FileItem item : itemList){
                                // The length is taken before the delete while the file still
                                // exists, and counts only once it is deleted.
                                long length = item.getDocumentFile().length();
                                if(item.getDocumentFile().delete()){
                                    selectedSize += length;
                                }
                            }
                            // The whole field is passed, so it carries any total left from an
                            // earlier confirm on the same screen.
                            CommonUtil.addDeepCleanSize(selectedSize);
                            EventBus.getDefault().post(ConstEvent.DEEP_CLEAN_MAIN_DELETE);

                        }catch (Exception e){
                            // If any step throws, files deleted so far stay gone, but the size
                            // update and the event are skipped.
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
        CommonWidgetUtil.showEmptyFileActivity(this,"文档清理");
        finish();
    }

    private void changeSelectAllState(){
        ivSelectAll.setBackgroundResource(isSelectAll ? R.drawable.cleaner_ic_fast_items_select : R.drawable.cleaner_ic_fast_items_unselect);
    }

    private void setSelectText(int count){
        // %d formats the int count, for example 4.
        mTvSelectCount.setText(String.format("已选%d个文件",count));
    }

    @Override
    protected String getCleanText() {
        TrackUtils.track("deep_document_finish");
        return super.getCleanText();
    }
}
