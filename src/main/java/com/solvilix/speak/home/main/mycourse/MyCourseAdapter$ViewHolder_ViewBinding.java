/*
 * Wires the seven view fields of MyCourseAdapter.ViewHolder to the children of an inflated row,
 * and clears them again. ButterKnife.bind in the holder's constructor finds this class through its
 * Outer$Inner_ViewBinding name, so the constructor runs once for each created row, and unbind may
 * run once after that. Each body is bracketed by MethodTrace.enter and exit with the same id.
 */
package com.solvilix.speak.home.main.mycourse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bun.miitmdid.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class MyCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MyCourseAdapter.ViewHolder holder;

    @UiThread
    public MyCourseAdapter$ViewHolder_ViewBinding(MyCourseAdapter.ViewHolder holder, View source) {
        // findRequiredViewAsType throws when an id is absent from source or the view is not of the
        // requested class. A layout change that drops or retypes any of these ids therefore fails
        // when the row is created, not when it is bound.
        MethodTrace.enter(1461);
        this.holder = holder;
        holder.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        holder.tvUnitAndLesson = Utils
            .findRequiredViewAsType(source, R.id.tv_unit_and_lesson, "field 'tvUnitAndLesson'", TextView.class);
        holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        holder.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
        holder.tvProgress = Utils
            .findRequiredViewAsType(source, com.solvilix.base.http.R.id.progress, "field 'tvProgress'", TextView.class);
        holder.tvFinishTitle = Utils
            .findRequiredViewAsType(source, R.id.tv_finish_title, "field 'tvFinishTitle'", TextView.class);
        holder.tvRelearn = Utils.findRequiredViewAsType(source, R.id.tv_relearn, "field 'tvRelearn'", TextView.class);
        MethodTrace.exit(1461);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(1462);
        MyCourseAdapter.ViewHolder holder = this.holder;
        // The holder field doubles as the bound flag: null means unbind already ran. exit is
        // called before the throw so the trace stays paired on the error path too.
        if (holder == null) {
            IllegalStateException ex = new IllegalStateException("Bindings already cleared.");
            MethodTrace.exit(1462);
            throw ex;
        } else {
            this.holder = null;
            holder.ivLogo = null;
            holder.tvUnitAndLesson = null;
            holder.tvTitle = null;
            holder.tvSummary = null;
            holder.tvProgress = null;
            holder.tvFinishTitle = null;
            holder.tvRelearn = null;
            MethodTrace.exit(1462);
        }
    }
}
