/*
 * Item-level model for QQ cleaning. oneKeyClean takes only a Context and reports nothing back,
 * while clickNormalItem reports the FileItem list for one category bean through
 * ClickNormalListener.
 */
package com.lorretec.ztools.clean.model;

import android.content.Context;

import com.lorretec.ztools.clean.bean.ChatCleanBean;
import com.pellenia.ztools.bean.FileItem;

import java.util.List;

public interface IQQCleanItemModel {

    void oneKeyClean(Context context);

    void clickNormalItem(ChatCleanBean.ChatNormalCleanBean item, ClickNormalListener listener);

    interface ClickNormalListener {
        void result(List<FileItem> list);
    }
}
