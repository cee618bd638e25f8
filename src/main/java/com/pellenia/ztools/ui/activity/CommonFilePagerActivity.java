/*
 * Shows one shared file list on four tabbed pages, each a ChatCommonFragment built with its tab
 * position 0 to 3, and lets the user select all on the current page and delete the selection. The
 * list arrives through the static setFileItemList, which must be called before launch, and is
 * cleared in onDestroy. The select-all state is one flag plus the page it was applied to, kept in
 * step by the select and page-change listeners. After a confirmed delete, the isList intent flag
 * chooses between posting EventBus updates with the freed size and opening a clean result screen;
 * in both cases the activity then finishes.
 */
package com.pellenia.ztools.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.pellenia.ztools.adapter.CommonFilePagerAdapter;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.bean.FilePagerItem;
import com.pellenia.ztools.bean.event.BigFileEvent;
import com.pellenia.ztools.common.ConstEvent;
import com.pellenia.ztools.common.R;
import com.pellenia.ztools.ui.fragment.ChatCommonFragment;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.ui.widget.listener.DeleteDialogListener;
import com.pellenia.ztools.utils.ByteChange;
import com.pellenia.ztools.utils.CommonUtil;
import com.pellenia.ztools.utils.CommonWidgetUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommonFilePagerActivity extends AppCompatActivity {

    private ViewPager mViewPager;
    private ImageView mSelectAllIv;
    private Button mDeleteBtn;

    /**
     * True only while select-all is applied on the page at lastSelectPosition.
     */
    private boolean select = false;
    /**
     * Tab labels, also passed to the adapter; their order matches fragment positions 0 to 3.
     */
    String[] itemStr = {"最新","最久","最大","最小"};

    private List<ChatCommonFragment> fragments;
    /**
     * Static, so a list set by the caller before launch reaches this screen without going through
     * the intent; all four pages receive this same list object.
     */
    private static List<FileItem> mFileItemList;
    public static final String FILE_PAGER_TITLE = "common_file_pager_title";
    public static final String FILE_PAGER_WARN = "common_file_pager_warn";
    public static final String FILE_PAGER_LIST = "common_file_pager_list";

    /**
     * Keeps the reference, not a copy, so the clear in onDestroy also empties the caller's list.
     */
    public static void setFileItemList(List<FileItem> list) {
        mFileItemList = list;
    }

    /**
     * The page select-all was last applied to, so a page change can undo it there.
     */
    private int lastSelectPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_common_file_pager);
        String title = getIntent().getStringExtra(FILE_PAGER_TITLE);
        String warn = getIntent().getStringExtra(FILE_PAGER_WARN);

        TabLayout pagerNav = findViewById(R.id.file_pager_nav);
        mViewPager = findViewById(R.id.file_pager_pagerView);
        mDeleteBtn = findViewById(R.id.short_video_delete);
        //点击事件
        mDeleteBtn.setOnClickListener(new DeleteListener());
        mSelectAllIv = findViewById(R.id.short_video_select_all);
        //点击事件
        mSelectAllIv.setOnClickListener(new SelectAllListener());

        CommonHeaderView headerView = findViewById(R.id.tool_bar);
        headerView.setTitle(title);
        HeaderClickListener listener = new HeaderClickListener();
        headerView.setOnIconClickListener(listener);

        TextView warnTv = findViewById(R.id.file_pager_tv_warn);
        warnTv.setText(warn);

        for(int i = 0 ;i < itemStr.length ;i++){
            pagerNav.addTab(pagerNav.newTab());
            pagerNav.getTabAt(i).setText(itemStr[i]);
        }

        // isList is read again on delete to choose what happens after removal.
        boolean isList = getIntent().getBooleanExtra("isList",false);

        //设置ViewPager
        setUpViewPager(isList);
        pagerNav.setupWithViewPager(mViewPager);

    }

    private void setUpViewPager(boolean isList){
        fragments = new ArrayList<>();
        // Each page gets the same list with its position 0 to 3 as the second argument; the first
        // argument is 0 for all four.
        FilePagerItem item1 = new FilePagerItem(0 , 0, mFileItemList);
        ChatCommonFragment chatCommonFragment1 = new ChatCommonFragment(item1 , isList);

        FilePagerItem item2 = new FilePagerItem(0 , 1, mFileItemList);
        ChatCommonFragment chatCommonFragment2 = new ChatCommonFragment(item2 , isList);

        FilePagerItem item3 = new FilePagerItem(0 , 2, mFileItemList);
        ChatCommonFragment chatCommonFragment3 = new ChatCommonFragment(item3 , isList);

        FilePagerItem item4 = new FilePagerItem(0 , 3, mFileItemList);
        ChatCommonFragment chatCommonFragment4 = new ChatCommonFragment(item4 , isList);

        fragments.add(chatCommonFragment1);
        fragments.add(chatCommonFragment2);
        fragments.add(chatCommonFragment3);
        fragments.add(chatCommonFragment4);


        CommonFilePagerAdapter adapter = new CommonFilePagerAdapter(getSupportFragmentManager(),fragments,itemStr);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new PagerChangeListener());
    }

    private class PagerChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Switching pages unselects the page select-all was used on and resets the select flag and
         * icon to unselected, so the new page starts with the icon cleared.
         */
        @Override
        public void onPageSelected(int position) {
            if(select){
                // Only the page that was selected is cleared; pages never selected are left alone.
                fragments.get(lastSelectPosition).selectAll(false);
            }
            select = false;
            mSelectAllIv.setImageDrawable(getDrawable(select ?
                    R.drawable.cleaner_ic_fast_items_select : R.drawable.cleaner_ic_fast_items_unselect));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class SelectAllListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Toggles on each tap, so a second tap on the same page clears the selection and the
            // icon.
            select = !select;
            // The current page is recorded so that onPageSelected knows which fragment to clear
            // later.
            lastSelectPosition = mViewPager.getCurrentItem();
            fragments.get(lastSelectPosition).selectAll(select);
            mSelectAllIv.setImageDrawable(getDrawable(select ?
                    R.drawable.cleaner_ic_fast_items_select : R.drawable.cleaner_ic_fast_items_unselect));
        }
    }

    private class HeaderClickListener extends CommonHeaderView.OnIconClickListener{
        @Override
        public void onLeftIconClick(View v) {
            super.onLeftIconClick(v);
            // Closing through the header deletes nothing; the shared list is still cleared in
            // onDestroy.
            finish();
        }
    }

    private class DeleteListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Nothing is deleted unless the user confirms in the dialog; cancel leaves everything
            // as it is.
            CommonWidgetUtil.showDeleteDialog(CommonFilePagerActivity.this, new DeleteDialogListener() {
                @Override
                public void onConfirm() {

                    if(getIntent().getBooleanExtra("isList",false)){
                        // Only the current page's selection is counted and deleted.
                        List<FileItem> selectedList = fragments.get(mViewPager.getCurrentItem()).getSelectedList();
                        long size = 0L;
                        // Sizes are summed before delete, while the files still exist. Example:
                        // selected files of 1,048,576 and 524,288 bytes give a size of 1,572,864.
                        for(FileItem item : selectedList){
                            size += item.documentFile.length();
                        }
                        // The deep-clean total grows by the same byte count that is posted below.
                        CommonUtil.addDeepCleanSize(size);
                        // Deleted before the events, so the rescan they start finds the files gone.
                        fragments.get(mViewPager.getCurrentItem()).delete();

                        EventBus.getDefault().post(ConstEvent.DEEP_CLEAN_LIST_DELETE);
                        // The event carries the byte count formatted by ByteChange.change.
                        EventBus.getDefault().post(new BigFileEvent(ByteChange.change(size)));
                    }
                    else{
                        fragments.get(mViewPager.getCurrentItem()).delete();

                        // This branch opens a result screen with a fixed text and an empty second
                        // line instead of posting events.
                        CommonWidgetUtil.showCleanResultActivity(CommonFilePagerActivity.this,"删除成功","");
                    }
                    // Both branches reach this line, so a confirmed delete always closes the
                    // pager.
                    finish();

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing empties the list object the caller passed in, so setFileItemList must be called
        // again with data before the next launch.
        mFileItemList.clear();
    }

}
