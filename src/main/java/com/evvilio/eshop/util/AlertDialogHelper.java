/*
 * Builds and shows system-style AlertDialogs, one with confirm and cancel buttons and one with
 * confirm only, both starting from a shared private builder that sets the title, message, positive
 * button and cancelability. Listeners may be null, and each button dismisses the dialog before
 * calling its listener.
 */
package com.evvilio.eshop.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * 系统样式的提示框
 */
public class AlertDialogHelper {

    /**
     * Runs after the confirm button has already dismissed the dialog.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Runs from the cancel button, or from back or an outside touch when the dialog is cancelable.
     */
    public interface CancelListener {
        void onCancel();
    }

    /**
     * 确认/取消两个按钮的提示框
     * An empty title or message is left out. When cancelable, back or a touch outside closes the
     * dialog and counts as cancel.
     */
    public static void showDialog(Context context, String confirmText, String cancelText, String title,
                                  String message, final ConfirmListener confirmListener,
                                  final CancelListener cancelListener, boolean cancelable) {
        AlertDialog.Builder builder = builder(context, confirmText, title, message, confirmListener, cancelable);
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // dismiss does not fire the OnCancelListener set below, so one tap calls onCancel
                // only once.
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        // Android fires this only for back or an outside touch, which it allows only when
        // cancelable is true.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        builder.create().show();
    }

    /**
     * 只有确认按钮的提示框
     */
    public static void showConfirmDialog(Context context, String confirmText, String title, String message,
                                         final ConfirmListener confirmListener, boolean cancelable) {
        // No cancel listener is set here, so closing by back or an outside touch reports nothing.
        builder(context, confirmText, title, message, confirmListener, cancelable).create().show();
    }

    /**
     * The parts both dialogs share: title, message, the confirm button and whether it can be
     * cancelled.
     */
    private static AlertDialog.Builder builder(Context context, String confirmText, String title, String message,
                                               final ConfirmListener confirmListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // TextUtils.isEmpty treats null and "" alike, so either value hides the title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        // With false, only the buttons can close the dialog.
        builder.setCancelable(cancelable);
        return builder;
    }
}
