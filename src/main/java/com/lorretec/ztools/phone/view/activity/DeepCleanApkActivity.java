/*
 * Shows APK files in a selectable list and deletes the chosen ones after a confirm dialog.
 * onCreate builds the views, creates and binds the presenter, reads the "isUnUsedAPK" extra and
 * passes it to the presenter's check. The outcome comes back through the IDeepCleanAPKView
 * callbacks: showResultView with a file list, or showEmptyView. The extra decides which track
 * event names and which EventBus event this screen uses. Bytes actually deleted are added to the
 * inherited selectedSize, and that field is then handed to CommonUtil.addDeepCleanSize.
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
import com.lorretec.ztools.phone.present.IDeepCleanAPKPresenter;
import com.lorretec.ztools.phone.present.impl.DeepCleanAPKPresenterImp;
import com.lorretec.ztools.phone.view.IDeepCleanAPKView;
import com.lorretec.ztools.phone.view.activity.base.DeepCleanBaseActivity;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.common.ConstEvent;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.ui.widget.listener.DataSetChangedListener;
import com.pellenia.ztools.ui.widget.listener.DeleteDialogListener;
import com.pellenia.ztools.utils.CommonUtil;
import com.pellenia.ztools.utils.CommonWidgetUtil;
import com.pellenia.ztools.utils.track.TrackUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeepCleanApkActivity extends DeepCleanBaseActivity implements IDeepCleanAPKView {

    CommonHeaderView headerView;

    RecyclerView selectView;

    DeepCleanRecyclerViewAdapter mRvAdapter;

    ImageView ivSelectAll;

    /**
     * Changed only by clicks on the select-all icon, not by selecting single items, so it reflects
     * the icon's own toggle state.
     */
    private boolean isSelectAll = false;

    IDeepCleanAPKPresenter mPresenter;

    View resultView,emptyView,dataView;

    TextView mTvSelectCount;

    private Button mDelete;

    /**
     * False unless the launching intent carries "isUnUsedAPK" as true.
     */
    private boolean isUnusedApk = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deep_clean_apk_activity);
        // initView must run before checkResult because it creates and binds mPresenter, which
        // checkResult uses.
        initView();
        isUnusedApk = getIntent().getBooleanExtra("isUnUsedAPK", false);
        checkResult(isUnusedApk);
    }



    /**
     * Finds the fixed views, makes the left header icon close the screen, and creates one
     * presenter bound to this view.
     */
    private void initView(){
        headerView = findViewById(R.id.tool_bar);
        headerView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });
        resultView = findViewById(R.id.deep_clean_apk_layout_result);
        emptyView =findViewById(R.id.deep_clean_apk_layout_result_empty);
        dataView = findViewById(R.id.deep_clean_apk_layout_result_data);
        mTvSelectCount = findViewById(R.id.deep_clean_apk_tv_select_count);
        mPresenter = new DeepCleanAPKPresenterImp();
        mPresenter.bindView(this);
    }

    /**
     * Forwards the flag unchanged; which APKs are searched for is left to the presenter.
     */
    private void checkResult(Boolean unUsed){
        mPresenter.checkIfHasAPK(unUsed);
    }

    @Override
    public void showResultView(List<FileItem> fileList) {
        resultView.setVisibility(View.VISIBLE);
        dataView.setVisibility(View.VISIBLE);
        selectView = findViewById(R.id.deep_clean_apk_ry);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        selectView.setLayoutManager(linearLayoutManager);
        mRvAdapter = new DeepCleanRecyclerViewAdapter(this, R.layout.deep_clean_file_item, fileList);
        // Keeps the count text in step with the adapter, so selecting three rows shows 3.
        mRvAdapter.setDataSetChangedListener(new DataSetChangedListener() {
            @Override
            public void onDataSetChanged() {
                setSelectText(mRvAdapter.getSelectItemCount());
            }
        });
        selectView.setAdapter(mRvAdapter);
        mTvSelectCount = findViewById(R.id.deep_clean_apk_tv_select_count);
        ivSelectAll = findViewById(R.id.deep_clean_apk_select_all);
        ivSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click selects every row (false to true), the next click clears them
                // all.
                isSelectAll = !isSelectAll;
                mRvAdapter.selectAll(isSelectAll);
                changeSelectAllState();
            }
        });
        mDelete = findViewById(R.id.deep_clean_apk_delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWidgetUtil.showDeleteDialog(DeepCleanApkActivity.this, new DeleteDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The selection is read when the dialog is confirmed, not when the delete
                        // button was pressed.
                        List<FileItem> itemList = mRvAdapter.getSelectItemList();
                        // With nothing selected, a toast is shown and the method returns before
                        // any tracking, animation or deletion.
                        if(itemList.size() ==0){
                            Toast.makeText(DeepCleanApkActivity.this,"未选中文件", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(isUnusedApk){
                            TrackUtils.track("deep_useless_start");
                        }else{
                            TrackUtils.track("deep_apk_start");
                        }
                        showCleanAnimation();
                        try {
                            for (FileItem item : itemList){
                                // The size is read before delete, because a deleted file no longer
                                // has a length to report. It counts only once the file is deleted.
                                long length = item.getDocumentFile().length();
                                if(item.getDocumentFile().delete()){
                                    selectedSize += length;
                                }
                            }
                            // selectedSize is a field and is never reset here, so the value passed
                            // on includes totals from earlier confirms on this screen.
                            CommonUtil.addDeepCleanSize(selectedSize);
                            // The flag picks the event, so listeners for the unused-APK list and
                            // for the main screen are notified separately.
                            if(isUnusedApk){
                                EventBus.getDefault().post(ConstEvent.DEEP_CLEAN_LIST_DELETE);
                            }else{
                                EventBus.getDefault().post(ConstEvent.DEEP_CLEAN_MAIN_DELETE);
                            }
                        }catch (Exception e){
                            // An exception stops the loop: files already deleted stay deleted, but
                            // the size report and the event post are skipped.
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
        CommonWidgetUtil.showEmptyFileActivity(this,"安装包清理");
        finish();
    }

    private void changeSelectAllState(){
        ivSelectAll.setBackgroundResource(isSelectAll ? R.drawable.cleaner_ic_fast_items_select : R.drawable.cleaner_ic_fast_items_unselect);
    }

    /**
     * %s with an int gives plain decimal text, for example 3.
     */
    private void setSelectText(int count){
        mTvSelectCount.setText(String.format("已选%s个文件",count));
    }

    @Override
    protected String getCleanText() {
        if(isUnusedApk){
            TrackUtils.track("deep_useless_finish");
        }else{
            TrackUtils.track("deep_apk_finish");
        }
        return super.getCleanText();
    }
}
