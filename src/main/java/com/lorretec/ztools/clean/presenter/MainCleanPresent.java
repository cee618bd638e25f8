/*
 * Presenter contract for the main clean screen: loads entry and tool lists and scans app caches.
 */
package com.lorretec.ztools.clean.presenter;

import com.lorretec.ztools.base.BasePresent;
import com.lorretec.ztools.clean.view.IMainCleanView;

public interface MainCleanPresent extends BasePresent<IMainCleanView> {

    void loadEntryData();

    void loadToolsData();

    void scanCache();
}
