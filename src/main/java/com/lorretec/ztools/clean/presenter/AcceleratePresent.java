/*
 * Presenter contract for scanning background apps, bound to an IAccelerateView through
 * BasePresent's bindView and release.
 */
package com.lorretec.ztools.clean.presenter;

import android.content.Context;

import com.lorretec.ztools.base.BasePresent;
import com.lorretec.ztools.clean.view.IAccelerateView;

public interface AcceleratePresent extends BasePresent<IAccelerateView> {

    void scanBackgroundApps(Context context);
}
