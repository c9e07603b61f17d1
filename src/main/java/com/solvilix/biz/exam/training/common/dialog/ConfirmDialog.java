/*
 * Wraps an AlertDialog built once in the constructor, so show may be called any number of times.
 * Each button tap is forwarded to the listener with the dialog and the button's which code.
 */
package com.solvilix.biz.exam.training.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** A question with a confirm and a cancel button, each told to the listener. */
public class ConfirmDialog {

    public interface ConfirmListener {
        void onConfirm(DialogInterface dialog, int which);

        void onCancel(DialogInterface dialog, int which);
    }

    private final AlertDialog dialog;

    /**
     * The listener is called without a null check, so it must not be null; dismissing by back
     * calls neither method, since only the two buttons are wired.
     */
    public ConfirmDialog(Context context, String message, String confirmText, String cancelText, final ConfirmListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onConfirm(d, which);
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel(d, which);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
