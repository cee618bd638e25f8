/*
 * Actions a file list page takes from its host screen: select or clear all of its items, and
 * delete.
 */
package com.pellenia.ztools.ui;

public interface ChatFragmentView {

    /**
     * 选择所有文件项
     */
    void selectAll(boolean select);

    /**
     * 删除
     */
    void delete();
}
