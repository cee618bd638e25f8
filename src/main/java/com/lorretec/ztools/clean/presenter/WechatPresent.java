/*
 * Presenter contract for the WeChat clean screen: one scan call whose results reach a bound
 * IWechatView.
 */
package com.lorretec.ztools.clean.presenter;

import android.content.Context;

import com.lorretec.ztools.base.BasePresent;
import com.lorretec.ztools.clean.view.IWechatView;

public interface WechatPresent extends BasePresent<IWechatView> {

    void scan(Context context);
}
