/*
 * Shows a pager item's files grouped in a FileExpandableView and turns the user's ticked entries
 * back into FileItems. loadFileList, which the base constructor calls, chooses a handler class by
 * layoutType (0 Newest, 1 Order, 2 Max, 3 Min), keeps the groups it returns in groupItems and
 * passes them to the content view. getSelectFileList later walks those same groups, reading each
 * entry's selected flag.
 */
package com.pellenia.ztools.ui.widget.chat;

import android.content.Context;

import com.pellenia.ztools.bean.ExpandableGroupItem;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.bean.FilePagerItem;
import com.pellenia.ztools.bean.MediaItem;
import com.pellenia.ztools.ui.widget.chat.handle.ChatFilesBaseHandler;
import com.pellenia.ztools.ui.widget.chat.handle.ChatFilesMaxHandler;
import com.pellenia.ztools.ui.widget.chat.handle.ChatFilesMinHandler;
import com.pellenia.ztools.ui.widget.chat.handle.ChatFilesNewestHandler;
import com.pellenia.ztools.ui.widget.chat.handle.ChatFilesOrderHandler;
import com.pellenia.ztools.ui.widget.expandable.FileExpandableView;

import java.util.ArrayList;
import java.util.List;

public class ChatDescView extends CommonChatDescView<FileExpandableView> {

    /**
     * Assigned during the superclass constructor; because the field has no initializer, that
     * assignment is not overwritten once this class's own initialization runs.
     */
    private List<ExpandableGroupItem> groupItems;

    public ChatDescView(Context context, FilePagerItem filePagerItem, boolean isScrollEnable) {
        super(context, filePagerItem, isScrollEnable);
    }

    @Override
    public FileExpandableView initContentView(boolean defSelected) {
        return new FileExpandableView(getContext(), defSelected);
    }

    @Override
    public void loadFileList() {
        ChatFilesBaseHandler handler = null;
        int layoutType = mFilePagerItem.getLayoutType();
        if (layoutType == 1) {
            handler = new ChatFilesOrderHandler(getContext());
        } else if (layoutType == 0) {
            handler = new ChatFilesNewestHandler(getContext());
        } else if (layoutType == 3) {
            handler = new ChatFilesMinHandler(getContext());
        } else if (layoutType == 2) {
            handler = new ChatFilesMaxHandler(getContext());
        }
        // For a layoutType outside 0–3 no handler is chosen, groupItems stays null and setData
        // receives null.
        if (handler != null){
            groupItems = handler.handle(mFilePagerItem.getContentList());
        }
        mContentView.setData(groupItems);
    }


    @Override
    public void selectAll(boolean isSelectAll) {
        // Selection state lives in the content view; this call only forwards to it.
        mContentView.selectAll(isSelectAll);
    }

    @Override
    public List<FileItem> getSelectFileList() {
        List<FileItem> items = new ArrayList<>();
        // Each selected MediaItem produces a new FileItem that carries only its document file.
        for (ExpandableGroupItem item : groupItems) {
            for (MediaItem mediaItem : item.getDataList()) {
                if (mediaItem.isSelected()) {
                    FileItem fileItem = new FileItem();
                    fileItem.setDocumentFile(mediaItem.getDocumentFile());
                    items.add(fileItem);
                }
            }
        }
        return items;
    }

}
