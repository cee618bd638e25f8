/*
 * Puts every file into one group titled 文件列表 and orders its items from largest to smallest byte
 * size by sorting ascending and then reversing. The constant key "max" never parses as a date, so
 * the group's day time is 0, and with a single group sortParentItem has nothing to order.
 */
package com.pellenia.ztools.ui.widget.chat.handle;

import android.content.Context;

import com.pellenia.ztools.bean.ExpandableGroupItem;
import com.pellenia.ztools.bean.MediaItem;

import java.util.Collections;
import java.util.List;

public class ChatFilesMaxHandler extends ChatFilesBaseHandler {
    public ChatFilesMaxHandler(Context context) {
        super(context);
    }


    @Override
    public String tmpKey(String date) {
        return "max";
    }

    @Override
    public String groupName(String date) {
        return "文件列表";
    }

    @Override
    public void sortParentItem(List<ExpandableGroupItem> dataList) {

    }

    @Override
    public void sortSubItem(List<MediaItem> list, List<ExpandableGroupItem> parentDataList) {
        sortSize(list);
        Collections.reverse(list);
    }
}
