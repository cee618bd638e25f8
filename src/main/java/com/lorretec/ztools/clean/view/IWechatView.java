/*
 * Chat cleanup view: clean chosen files, clean everything in one step, or show scan results.
 */
package com.lorretec.ztools.clean.view;

import com.lorretec.ztools.clean.bean.ChatCleanBean;
import com.pellenia.ztools.bean.FileItem;

import java.util.List;

public interface IWechatView {
    void normalClean(List<FileItem> dataList);

    void oneKeyClean();
    void onScanWechatResult(List<ChatCleanBean> scanResultList);
}
