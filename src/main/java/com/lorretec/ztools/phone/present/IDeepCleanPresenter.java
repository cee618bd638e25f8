/*
 * Main deep-clean presenter contract: bind a view, then request the main and list entries.
 */
package com.lorretec.ztools.phone.present;

import com.lorretec.ztools.base.BasePresent;
import com.lorretec.ztools.phone.view.IDeepCleanView;

public interface IDeepCleanPresenter extends BasePresent<IDeepCleanView> {

    void bindView(IDeepCleanView view);

    void loadMainEntry();
    void loadListEntry();

    /**
     * Casts the untyped view, so anything that is not an IDeepCleanView throws ClassCastException.
     */
    static void bindView(IDeepCleanPresenter presenter, Object view) {
        presenter.bindView((IDeepCleanView) view);
    }
}
