/*
 * Presenter contract for the QQ clean screen: one scan call whose results reach a bound
 * IQQCleanView.
 */
package com.lorretec.ztools.clean.presenter;

import android.content.Context;

import com.lorretec.ztools.base.BasePresent;
import com.lorretec.ztools.clean.view.IQQCleanView;

public interface QQCleanPresent extends BasePresent<IQQCleanView> {

    void scan(Context context);
}
