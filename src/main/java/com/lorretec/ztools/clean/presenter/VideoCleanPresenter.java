/*
 * Presenter contract for the short-video clean screen: scans videos with a Context and reports to
 * a bound IVideoCleanView.
 */
package com.lorretec.ztools.clean.presenter;

import android.content.Context;

import com.lorretec.ztools.base.BasePresent;
import com.lorretec.ztools.clean.view.IVideoCleanView;

public interface VideoCleanPresenter extends BasePresent<IVideoCleanView> {

    void scanVideo(Context applicationContext);
}
