/*
 * Binds the two text views of a PreviewAdapter.ViewHolder to views in an inflated row, and clears
 * them again on unbind.
 */
package com.solvilix.speak.learning.standard.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

public class PreviewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PreviewAdapter.ViewHolder target;

    @UiThread
    public PreviewAdapter$ViewHolder_ViewBinding(PreviewAdapter.ViewHolder target, View source) {
        MethodTrace.enter(7309);
        this.target = target;
        target.enContent = Utils.findRequiredViewAsType(source, R.id.en_content, "field 'enContent'", TextView.class);
        target.cnContent = Utils.findRequiredViewAsType(source, R.id.cn_content, "field 'cnContent'", TextView.class);
        MethodTrace.exit(7309);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(7310);
        PreviewAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws. The trace exit is recorded before
        // the throw, so enter and exit stay paired.
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            MethodTrace.exit(7310);
            throw illegalStateException;
        }
        // Clearing target first is what makes any later unbind call fail.
        this.target = null;
        target.enContent = null;
        target.cnContent = null;
        MethodTrace.exit(7310);
    }
}
