/*
 * Forwards QQ clean item actions to a QQCleanItemModel created with the presenter and reports the
 * outcome to the bound view.
 */
package com.lorretec.ztools.clean.presenter.impl;

import android.content.Context;

import com.lorretec.ztools.clean.bean.ChatCleanBean;
import com.lorretec.ztools.clean.model.IQQCleanItemModel;
import com.lorretec.ztools.clean.model.impl.QQCleanItemModel;
import com.lorretec.ztools.clean.presenter.QQCleanItemPresent;
import com.lorretec.ztools.clean.view.IQQCleanItemView;

public class QQCleanItemPresentImpl implements QQCleanItemPresent {

    private final IQQCleanItemModel model = new QQCleanItemModel();
    private IQQCleanItemView view;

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
            IQQCleanItemView view = this.view;
            if (view != null) {
                view.onClickNormalItem(list);
            }
        });
    }

    @Override
    public void bindView(IQQCleanItemView view) {
        this.view = view;
    }

    @Override
    public void release() {
        view = null;
    }
}
