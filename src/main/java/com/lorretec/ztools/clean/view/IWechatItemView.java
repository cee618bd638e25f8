/*
 * Item callbacks: open a normal item's file list, or start one-key cleaning.
 */
package com.lorretec.ztools.clean.view;

import com.pellenia.ztools.bean.FileItem;

import java.util.List;

public interface IWechatItemView {
    void onClickNormalItem(List<FileItem> scanResultList);

    void onClickOneKeyClean();
}
