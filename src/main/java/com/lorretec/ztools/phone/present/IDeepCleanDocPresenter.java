/*
 * Presenter contract whose checkIfHasFile reports scanned documents to a bound document view.
 */
package com.lorretec.ztools.phone.present;

import com.lorretec.ztools.base.BasePresent;
import com.lorretec.ztools.phone.view.IDeepCleanDocView;

public interface IDeepCleanDocPresenter extends BasePresent<IDeepCleanDocView> {

    void checkIfHasFile();
}
