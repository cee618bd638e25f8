/*
 * Forwards WeChat clean item actions to a WechatItemModel created with the presenter and reports
 * the outcome to the bound view.
 */
package com.lorretec.ztools.clean.presenter.impl;

import android.content.Context;

import com.lorretec.ztools.clean.bean.ChatCleanBean;
import com.lorretec.ztools.clean.model.IWechatItemModel;
import com.lorretec.ztools.clean.model.impl.WechatItemModel;
import com.lorretec.ztools.clean.presenter.WechatItemPresent;
import com.lorretec.ztools.clean.view.IWechatItemView;

public class WechatItemPresentImpl implements WechatItemPresent {

    private final IWechatItemModel model = new WechatItemModel();
    private IWechatItemView view;

    @Override
    public void oneKeyClean(Context context, ChatCleanBean.ChatOneKeyCleanBean bean) {
        // The view is called directly after the model returns, without a null check, so this must
        // run between bindView and release.
        model.oneKeyClean(context);
        view.onClickOneKeyClean();
    }

    @Override
    public void clickNormalItem(Context context, ChatCleanBean.ChatNormalCleanBean bean) {
        model.clickNormalItem(bean, list -> {
            // The field is copied to a local so the null check and the call see the same view even
            // if release runs in between.
            IWechatItemView view = this.view;
            if (view != null) {
                view.onClickNormalItem(list);
            }
        });
    }

    @Override
    public void bindView(IWechatItemView view) {
        this.view = view;
    }

    @Override
    public void release() {
        view = null;
    }
}
