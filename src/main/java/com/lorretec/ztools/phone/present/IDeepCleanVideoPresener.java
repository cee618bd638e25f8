/*
 * Presenter contract whose checkIfHasVideo reports scanned videos to a bound video view.
 */
package com.lorretec.ztools.phone.present;

import com.lorretec.ztools.base.BasePresent;
import com.lorretec.ztools.phone.view.IDeepCleanVideoView;

public interface IDeepCleanVideoPresener extends BasePresent<IDeepCleanVideoView> {
    void checkIfHasVideo();
}
