/*
 * A pager page that shows a ChatDescView for one FilePagerItem, with the isList flag passed
 * through to the view, and forwards ChatFragmentView's delete and select-all commands to it. The
 * view is created in onCreateView and appended to the root inflated by CommonFragment, so delete
 * and selectAll need onCreateView to have run first.
 */
package com.pellenia.ztools.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.bean.FilePagerItem;
import com.pellenia.ztools.common.R;
import com.pellenia.ztools.ui.ChatFragmentView;
import com.pellenia.ztools.ui.widget.chat.ChatDescView;
import com.pellenia.ztools.ui.widget.chat.CommonChatDescView;

import java.util.List;

public class ChatCommonFragment extends CommonFragment implements ChatFragmentView {

    private final FilePagerItem mCurrPagerItem;
    private boolean isList;
    private CommonChatDescView mCommonChatDescView;

    public ChatCommonFragment(FilePagerItem item, boolean isList) {
        this.mCurrPagerItem = item;
        this.isList = isList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cleaner_common_layout_chat_desc;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The inflated root is cast to ViewGroup, so the layout's root element must be a
        // container.
        mCommonChatDescView = new ChatDescView(getContext(), mCurrPagerItem, isList);
        ((ViewGroup) contentView).addView((ChatDescView) mCommonChatDescView);
        return contentView;
    }

    @Override
    public void delete() {
        // Calls delete on each selected file's DocumentFile; the returned success flag is ignored,
        // and the view is not refreshed here.
        List<FileItem> fileItems = mCommonChatDescView.getSelectFileList();
        for (FileItem item : fileItems) {
            item.getDocumentFile().delete();
        }
    }

    @Override
    public void selectAll(boolean isSelectAll) {
        mCommonChatDescView.selectAll(isSelectAll);
    }

    public List<FileItem> getSelectedList() {
        // Returns null before the view has been created, so callers must handle a null list.
        if (mCommonChatDescView != null)
            return mCommonChatDescView.getSelectFileList();
        return null;
    }
}
