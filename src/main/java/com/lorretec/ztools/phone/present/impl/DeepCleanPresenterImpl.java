/*
 * Drives the deep-clean main screen by asking a DeepCleanModelImpl for main and list entries and
 * forwarding each loaded bean to the bound view. Each callback checks mView when the result
 * arrives, so a result that arrives while no view is bound is dropped. Failure messages are
 * discarded and release does nothing.
 */
package com.lorretec.ztools.phone.present.impl;

import android.content.Context;

import com.lorretec.ztools.phone.bean.DeepCleanItemBean;
import com.lorretec.ztools.phone.model.IDeepCleanModel;
import com.lorretec.ztools.phone.model.impl.DeepCleanModelImpl;
import com.lorretec.ztools.phone.present.IDeepCleanPresenter;
import com.lorretec.ztools.phone.view.IDeepCleanView;

/**
 * 主要用来处理界面的业务逻辑处理的
 */
public class DeepCleanPresenterImpl implements IDeepCleanPresenter {

    private Context mContext;

    private IDeepCleanModel<DeepCleanItemBean> mModel;
    private IDeepCleanView mView;

    public DeepCleanPresenterImpl(Context context) {
        this.mContext = context;
        // One model per presenter, built from the same context the presenter keeps.
        mModel = new DeepCleanModelImpl(context);
    }

    @Override
    public void loadMainEntry() {
        mModel.loadMainEntry(new IDeepCleanModel.Callback<DeepCleanItemBean>() {
            @Override
            public void loadSuccess(DeepCleanItemBean bean) {
                // Checked on delivery, not on request, because the view may be unbound by the time
                // the model calls back.
                if (mView != null) {
                    mView.onLoadMainEntry(bean);
                }
            }

            @Override
            public void loadFailure(String msg) {

            }
        });
    }

    @Override
    public void loadListEntry() {
        mModel.loadListEntry(new IDeepCleanModel.Callback<DeepCleanItemBean>() {
            @Override
            public void loadSuccess(DeepCleanItemBean bean) {
                if (mView != null) {
                    mView.onLoadListEntry(bean);
                }
            }

            @Override
            public void loadFailure(String msg) {

            }
        });
    }

    @Override
    public void bindView(IDeepCleanView mView) {
        this.mView = mView;
    }

    @Override
    public void release() {

    }
}
