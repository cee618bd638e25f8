/*
 * Puts every file into one group titled 文件列表 under the constant key "min" and orders its items
 * from smallest to largest byte size. The key fails date parsing, so the group's day time is 0,
 * and with a single group there is nothing to order between groups.
 */
package com.pellenia.ztools.ui.widget.chat.handle;

import android.content.Context;

import com.pellenia.ztools.bean.ExpandableGroupItem;
import com.pellenia.ztools.bean.MediaItem;

import java.util.List;

public class ChatFilesMinHandler extends ChatFilesBaseHandler {
    public ChatFilesMinHandler(Context context) {
        super(context);
    }

    @Override
    public String tmpKey(String date) {
        return "min";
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
    }
}
