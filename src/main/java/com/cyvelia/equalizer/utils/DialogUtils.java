/*
 * Builds plain Dialog objects from dialog_confirm, fills in the title and message, and wires the
 * two buttons. The check-update and no-internet dialogs reuse showConfirmDialog and then change
 * the dialog it returns.
 */
package com.cyvelia.equalizer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyvelia.equalizer.R;

/**
 * Dialogs built on the shared dialog_confirm layout: a title, a message and Yes/No buttons.
 */
public class DialogUtils {

    /**
     * Each button runs its listener, then dismisses the dialog.
     */
    public static Dialog showConfirmDialog(Activity activity, String title, String message, boolean cancelable,
                                           View.OnClickListener yesListener, View.OnClickListener noListener) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_confirm);
        // With cancelable false, the back key and taps outside do nothing, so only the buttons
        // close the dialog.
        dialog.setCancelable(cancelable);
        AppCompatTextView tvTitle = dialog.findViewById(R.id.tvTitle);
        AppCompatTextView tvMessage = dialog.findViewById(R.id.tvMessage);
        tvTitle.setText(title);
        tvMessage.setText(message);
        // Neither listener is null-checked, so callers must pass an empty lambda for a button that
        // should only close.
        dialog.findViewById(R.id.tvYes).setOnClickListener(view -> {
            yesListener.onClick(view);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.tvNo).setOnClickListener(view -> {
            noListener.onClick(view);
            dialog.dismiss();
        });
        // The dialog is already showing when it is returned, so callers that change its buttons do
        // so on a visible dialog.
        dialog.show();
        return dialog;
    }

    public static void showCheckUpdateDialog(Activity activity) {
        showConfirmDialog(activity, activity.getString(R.string.check_update),
                activity.getString(R.string.check_update_message), true,
                view -> AppUtils.openPlayStore(activity), view -> {
                });
    }

    public static void showNoInternetDialog(Activity activity) {
        Dialog dialog = showConfirmDialog(activity, activity.getString(R.string.no_internet),
                activity.getString(R.string.no_internet_message), true, view -> {
                }, view -> {
                });
        // Relabels Yes as OK and hides No, which turns the pair into one close button whose
        // listener does nothing.
        AppCompatTextView tvYes = dialog.findViewById(R.id.tvYes);
        tvYes.setText(R.string.ok);
        dialog.findViewById(R.id.tvNo).setVisibility(View.GONE);
    }
}
