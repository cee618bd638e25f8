/*
 * Builds explicit intents for AdResultActivity, CleanResultActivity and EmptyFileActivity and
 * sends them through start, and wires an AlertDialog to a DeleteDialogListener. The shorter
 * overloads pass -1 as the "from" extra.
 */
package com.pellenia.ztools.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.pellenia.ztools.common.R;
import com.pellenia.ztools.ui.activity.AdResultActivity;
import com.pellenia.ztools.ui.activity.CleanResultActivity;
import com.pellenia.ztools.ui.activity.EmptyFileActivity;
import com.pellenia.ztools.ui.widget.listener.DeleteDialogListener;

/**
 * Starts the shared result screens and shows the delete confirmation.
 */
public class CommonWidgetUtil {

    public static void showAdResultActivity(Context context, String title, String subTitle) {
        showAdResultActivity(context, title, subTitle, -1);
    }

    public static void showAdResultActivity(Context context, String title, String subTitle, int from) {
        // The "from" key is a literal while the titles use AdResultActivity's constants, so the
        // receiving screen must read the same strings.
        start(context, new Intent(context, AdResultActivity.class)
                .putExtra(AdResultActivity.TITLE, title)
                .putExtra(AdResultActivity.SUB_TITLE, subTitle)
                .putExtra("from", from));
    }

    public static void showCleanResultActivity(Context context, String html, String below) {
        showCleanResultActivity(context, html, below, -1);
    }

    public static void showCleanResultActivity(Context context, String html, String below, int from) {
        start(context, new Intent(context, CleanResultActivity.class)
                .putExtra("html", html).putExtra("below", below).putExtra("from", from));
    }

    public static void showEmptyFileActivity(Context context, String title) {
        start(context, new Intent(context, EmptyFileActivity.class).putExtra("title", title));
    }

    /**
     * The confirm button calls onConfirm, while the cancel button and a back-press cancel both
     * call onCancel. The listener must not be null.
     */
    public static void showDeleteDialog(Context context, final DeleteDialogListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.delete_dialog_title)
                .setMessage(R.string.delete_dialog_message)
                .setPositiveButton(R.string.delete_dialog_confirm, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(R.string.delete_dialog_cancel, (dialog, which) -> listener.onCancel())
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, while
        // an Activity context keeps the new screen in its own task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
