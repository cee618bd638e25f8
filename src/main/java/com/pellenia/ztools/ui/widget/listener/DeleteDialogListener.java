/*
 * Callback pair reporting whether a delete dialog was cancelled or confirmed.
 */
package com.pellenia.ztools.ui.widget.listener;

public interface DeleteDialogListener {
    void onCancel();

    void onConfirm();
}
