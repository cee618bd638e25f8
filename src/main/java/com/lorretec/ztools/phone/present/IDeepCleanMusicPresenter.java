/*
 * Presenter contract whose checkIfHasMusic reports scanned music files to a bound view.
 */
package com.lorretec.ztools.phone.present;

import com.lorretec.ztools.base.BasePresent;
import com.lorretec.ztools.phone.view.IDeepCleanMusicView;

public interface IDeepCleanMusicPresenter extends BasePresent<IDeepCleanMusicView> {

    void checkIfHasMusic();
}
