/*
 * Presenter contract for the cooldown screen: one background-app scan whose results go to a bound
 * ICooldownView.
 */
package com.lorretec.ztools.clean.presenter;

import android.content.Context;

import com.lorretec.ztools.base.BasePresent;
import com.lorretec.ztools.clean.view.ICooldownView;

public interface CooldownPresent extends BasePresent<ICooldownView> {

    void scanBackgroundApps(Context context);
}
