/*
 * Presenter contract whose checkIfHasPic reports scanned images to a bound picture view.
 */
package com.lorretec.ztools.phone.present;

import com.lorretec.ztools.base.BasePresent;
import com.lorretec.ztools.phone.view.IDeepCleanPicView;

public interface IDeepCleanPicPresenter extends BasePresent<IDeepCleanPicView> {


    void checkIfHasPic();
}
