/*
 * Groups files by their last-modified day and titles each group with its yyyy-MM-dd key. The days
 * are shown newest first: sortTime orders the groups ascending by day time and the list is then
 * reversed. Items inside a day keep the order they had in the input list.
 */
package com.pellenia.ztools.ui.widget.chat.handle;

import android.content.Context;

import com.pellenia.ztools.bean.ExpandableGroupItem;
import com.pellenia.ztools.bean.MediaItem;

import java.util.Collections;
import java.util.List;

public class ChatFilesNewestHandler extends ChatFilesBaseHandler {
    public ChatFilesNewestHandler(Context context) {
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
        Collections.reverse(dataList);
    }
}
