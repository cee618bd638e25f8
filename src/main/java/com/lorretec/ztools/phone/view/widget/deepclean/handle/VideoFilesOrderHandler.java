/*
 * Configures ChatFilesBaseHandler the same way as PicFilesOrderHandler and is visible only inside
 * its package. Groups are ordered by the inherited reverseSortTime, items inside a group are not
 * reordered, and names and keys pass through unchanged.
 */
package com.lorretec.ztools.phone.view.widget.deepclean.handle;

import android.content.Context;

import com.pellenia.ztools.bean.ExpandableGroupItem;
import com.pellenia.ztools.bean.MediaItem;
import com.pellenia.ztools.ui.widget.chat.handle.ChatFilesBaseHandler;

import java.util.List;

class VideoFilesOrderHandler extends ChatFilesBaseHandler {
    public VideoFilesOrderHandler(Context context) {
        super(context);
    }

    /**
     * Left empty, so items within a group keep the order they arrive in.
     */
    @Override
    public void sortSubItem(List<MediaItem> subItems, List<ExpandableGroupItem> groupList) {

    }

    @Override
    public void sortParentItem(List<ExpandableGroupItem> groupList) {
        reverseSortTime(groupList);
    }

    @Override
    public String groupName(String groupName) {
        return groupName;
    }

    @Override
    public String tmpKey(String key) {
        return key;
    }
}
