/*
 * show builds a single-choice dialog over OPTIONS with the current index checked; a tap reports
 * the index to the listener, if one is set, and closes the dialog.
 */
package com.solvilix.biz.quote.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * The daily quote setting: when the quote shows at the app's start; the chosen position is handed on.
 */
public class QuoteShareMenu {

    static final String[] OPTIONS = {"每次启动时显示", "每天首次启动时显示", "不显示"};

    public interface OnPositionSelectedListener {
        void onPositionSelected(int position);
    }

    private final Activity activity;
    private OnPositionSelectedListener listener;

    public QuoteShareMenu(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnPositionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * currentOption is an index into OPTIONS (0 to 2), and -1 checks none; the listener gets the
     * same kind of index, so stored values stay indexes rather than labels.
     */
    public void show(int currentOption) {
        new AlertDialog.Builder(activity)
                .setTitle("每日一句")
                .setSingleChoiceItems(OPTIONS, currentOption, (dialog, which) -> {
                    if (listener != null) {
                        listener.onPositionSelected(which);
                    }
                    dialog.dismiss();
                })
                .show();
    }
}
