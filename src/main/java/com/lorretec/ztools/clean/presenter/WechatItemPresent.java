/*
 * Presenter contract for WeChat clean item actions: a one-key clean and a tap on a normal item,
 * each given a Context and its ChatCleanBean nested type.
 */
package com.lorretec.ztools.clean.presenter;

import android.content.Context;

import com.lorretec.ztools.base.BasePresent;
import com.lorretec.ztools.clean.bean.ChatCleanBean;
import com.lorretec.ztools.clean.view.IWechatItemView;

public interface WechatItemPresent extends BasePresent<IWechatItemView> {

    void oneKeyClean(Context context, ChatCleanBean.ChatOneKeyCleanBean bean);
    void clickNormalItem(Context context, ChatCleanBean.ChatNormalCleanBean bean);
}
