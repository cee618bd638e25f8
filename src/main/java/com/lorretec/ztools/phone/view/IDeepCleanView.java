/*
 * Receives the main and list entry beans loaded by the deep-clean presenter.
 */
package com.lorretec.ztools.phone.view;

import com.lorretec.ztools.phone.bean.DeepCleanItemBean;

public interface IDeepCleanView {

    void onLoadListEntry(DeepCleanItemBean bean);

    void onLoadMainEntry(DeepCleanItemBean bean);

    void initWaveViewText();
}
