/*
 * Groups files by last-modified day, titles each group with its yyyy-MM-dd key, and orders the
 * days oldest first by day time. Items within a day are left in input order.
 */
package com.pellenia.ztools.ui.widget.chat.handle;

import android.content.Context;

import com.pellenia.ztools.bean.ExpandableGroupItem;
import com.pellenia.ztools.bean.MediaItem;

import java.util.List;

public class ChatFilesOrderHandler extends ChatFilesBaseHandler {
    public ChatFilesOrderHandler(Context context) {
        super(context);
    }

    @Override
    public String tmpKey(String date) {
        return date;
    }

    @Override
    public String groupName(String date) {
        return date;
    }

    @Override
    public void sortSubItem(List<MediaItem> list, List<ExpandableGroupItem> parentDataList) {

    }

    @Override
    public void sortParentItem(List<ExpandableGroupItem> dataList) {
        sortTime(dataList);
    }
}
