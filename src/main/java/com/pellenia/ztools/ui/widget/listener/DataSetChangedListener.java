/*
 * Callback for telling a listener that its underlying data set has changed.
 */
package com.pellenia.ztools.ui.widget.listener;

public interface DataSetChangedListener {

    void onDataSetChanged();
}
