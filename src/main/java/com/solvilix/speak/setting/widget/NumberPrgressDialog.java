/*
 * Non-cancelable progress dialog that inflates a layout holding a NumberProgressBar and lets
 * callers push progress values into it.
 */
package com.solvilix.speak.setting.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;
import com.solvilix.speak.misc.cview.NumberProgressBar;

public class NumberPrgressDialog extends AlertDialog {

    private NumberProgressBar mNumberProgressBar;

    public NumberPrgressDialog(Context context) {
        super(context);
        MethodTrace.enter(383);
        MethodTrace.exit(383);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(384);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.biz_speak_view_progress_layout, null);
        mNumberProgressBar = view.findViewById(R.id.progress);
        // setView must run before super.onCreate, because AlertDialog builds its content there
        // from the view set so far.
        setView(view);
        // Back press cannot close this dialog, so callers must dismiss it themselves.
        setCancelable(false);
        super.onCreate(savedInstanceState);
        MethodTrace.exit(384);
    }

    /**
     * Valid only after onCreate has run, that is after the dialog is shown; before that
     * mNumberProgressBar is null.
     */
    public void setProgress(int progress) {
        MethodTrace.enter(385);
        mNumberProgressBar.setProgress(progress);
        MethodTrace.exit(385);
    }
}
