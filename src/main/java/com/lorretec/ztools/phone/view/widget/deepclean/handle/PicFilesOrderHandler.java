/*
 * Configures ChatFilesBaseHandler for the image picker. Groups are ordered by the inherited
 * reverseSortTime, no reordering happens inside a group, and group names and keys pass through
 * unchanged.
 */
package com.lorretec.ztools.phone.view.widget.deepclean.handle;

import android.content.Context;

import com.pellenia.ztools.bean.ExpandableGroupItem;
import com.pellenia.ztools.bean.MediaItem;
import com.pellenia.ztools.ui.widget.chat.handle.ChatFilesBaseHandler;

import java.util.List;

public class PicFilesOrderHandler extends ChatFilesBaseHandler {

    public PicFilesOrderHandler(Context context){
        super(context);
    }

    /**
     * Left empty, so this hook changes no item order within a group.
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

    /**
     * Identity, so the key is used exactly as the base class passes it.
     */
    @Override
    public String tmpKey(String key) {
        return key;
    }
}
