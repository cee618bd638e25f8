/*
 * Works on the scan results held by the QQCleanManager singleton. oneKeyClean deletes every file
 * in the trash and cache descriptors, then posts QQ_CLEAN_FINISH and a ToolsEvent on the default
 * EventBus. clickNormalItem turns one category's descriptor into unchecked FileItem rows for the
 * listener.
 */
package com.lorretec.ztools.clean.model.impl;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import com.lorretec.ztools.clean.bean.ChatCleanBean;
import com.lorretec.ztools.clean.bean.event.ToolsEvent;
import com.lorretec.ztools.clean.model.IQQCleanItemModel;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.common.ConstEvent;
import com.pellenia.ztools.utils.qqfiles.FileDesc;
import com.pellenia.ztools.utils.wx.QQCleanManager;
import com.upward.all.clean.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QQCleanItemModel implements IQQCleanItemModel {
    @Override
    public void oneKeyClean(Context context) {
        // A descriptor whose totalSize is 0 or less is skipped without walking its list.
        if (QQCleanManager.getInstance().trashDesc.totalSize > 0) {
            for (DocumentFile file : QQCleanManager.getInstance().trashDesc.getList()) {
                file.delete();
            }
        }
        if (QQCleanManager.getInstance().cacheDesc.totalSize > 0) {
            for (DocumentFile file : QQCleanManager.getInstance().cacheDesc.getList()) {
                file.delete();
            }
        }

        EventBus.getDefault().post(ConstEvent.QQ_CLEAN_FINISH);

        // This event carries the QQ_CLEAN tool type with the normal description string as its new
        // subtitle.
        ToolsEvent toolsEvent = new ToolsEvent();
        toolsEvent.type = ToolsEvent.Type.QQ_CLEAN;
        toolsEvent.subTitle = context.getString(R.string.main_tool_qqclean_desc_normal);
        EventBus.getDefault().post(toolsEvent);
    }

    @Override
    public void clickNormalItem(ChatCleanBean.ChatNormalCleanBean bean, ClickNormalListener listener) {
        FileDesc fileDesc = bean.getFileDesc();
        List<FileItem> mFileItemList = new ArrayList<>();

        // A null descriptor gives an empty list. Files that no longer exist, for example ones
        // already deleted by oneKeyClean, are left out, and each row starts unchecked.
        if (fileDesc != null) {
            for (DocumentFile file : fileDesc.getList()) {
                if (file.exists()) {
                    FileItem fileItem = new FileItem();
                    fileItem.setDocumentFile(file);
                    fileItem.setCheck(false);
                    mFileItemList.add(fileItem);
                }
            }
        }
        listener.result(mFileItemList);
    }
}
