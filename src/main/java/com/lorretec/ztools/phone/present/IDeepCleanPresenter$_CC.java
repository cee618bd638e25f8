package com.lorretec.ztools.phone.present;

import com.lorretec.ztools.phone.view.IDeepCleanView;

public final class IDeepCleanPresenter$_CC {
    /**
     * Casts the untyped view before forwarding it, so a view of any other type throws
     * ClassCastException.
     */
    public static void $default$bindView(IDeepCleanPresenter _this, Object view) {
        _this.bindView((IDeepCleanView) view);
    }
}
