/*
 * Presenter contract that routes a tapped main-screen entry; its BasePresent type argument is the
 * item bean rather than a view.
 */
package com.lorretec.ztools.clean.presenter;

import android.content.Context;

import com.lorretec.ztools.base.BasePresent;
import com.lorretec.ztools.clean.bean.MainCleanItemBean;

public interface MainCleanEntryPresent extends BasePresent<MainCleanItemBean> {

    void handleEntry(Context context, MainCleanItemBean itemBean);
}
