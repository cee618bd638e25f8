/*
 * Works on the WxCleanManager instance obtained for the given context. oneKeyClean deletes the
 * trash and cache files, then posts WECHAT_CLEAN_FINISH on the default EventBus. clickNormalItem
 * lists the files of one category that still exist as unchecked FileItem rows.
 */
package com.lorretec.ztools.clean.model.impl;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import com.lorretec.ztools.clean.bean.ChatCleanBean;
import com.lorretec.ztools.clean.model.IWechatItemModel;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.common.ConstEvent;
import com.pellenia.ztools.utils.qqfiles.FileDesc;
import com.pellenia.ztools.utils.wx.WxCleanManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WechatItemModel implements IWechatItemModel {
    @Override
    public void oneKeyClean(Context context) {
        if (WxCleanManager.getInstance(context).trashDesc.totalSize > 0) {
            // Each file is deleted and then removed through the iterator, so the descriptor's list
            // ends up empty without breaking the iteration. The entry is removed whatever delete
            // returns.
            for (Iterator<DocumentFile> it = WxCleanManager.getInstance(context).trashDesc.getList().iterator(); it.hasNext(); ) {
                DocumentFile file = it.next();
                file.delete();
                it.remove();
            }
        }

        // The same pass runs for the cache descriptor, which is skipped when its totalSize is 0 or
        // less.
        if (WxCleanManager.getInstance(context).cacheDesc.totalSize > 0) {
            for (Iterator<DocumentFile> it = WxCleanManager.getInstance(context).cacheDesc.getList().iterator(); it.hasNext(); ) {
                DocumentFile file = it.next();
                file.delete();
                it.remove();
            }
        }

        EventBus.getDefault().post(ConstEvent.WECHAT_CLEAN_FINISH);
    }

    @Override
    public void clickNormalItem(ChatCleanBean.ChatNormalCleanBean bean, ClickNormalListener listener) {
        FileDesc fileDesc = bean.getFileDesc();
        List<FileItem> mFileItemList = new ArrayList<>();

        // A null descriptor, like the one on the voice row that WechatModel builds, yields an
        // empty list; missing files are skipped.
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
