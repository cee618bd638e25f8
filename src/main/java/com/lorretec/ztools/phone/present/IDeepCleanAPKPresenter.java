/*
 * Presenter contract for the APK screen; checkIfHasAPK picks unused or all APKs.
 */
package com.lorretec.ztools.phone.present;

import com.lorretec.ztools.base.BasePresent;
import com.lorretec.ztools.phone.view.IDeepCleanAPKView;

public interface IDeepCleanAPKPresenter extends BasePresent<IDeepCleanAPKView> {
    void checkIfHasAPK(Boolean mIsUnusedAPK);
}
