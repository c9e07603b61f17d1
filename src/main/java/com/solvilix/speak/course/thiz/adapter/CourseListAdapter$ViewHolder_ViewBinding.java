/*
 * Connects a course-row ViewHolder to the five child views it needs. The constructor looks each
 * one up by id and type and fills the holder's fields; unbind nulls them and drops the holder.
 * Once target is null, any further unbind throws IllegalStateException. Every method is bracketed
 * by a numbered MethodTrace enter and exit.
 */
package com.solvilix.speak.course.thiz.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bun.miitmdid.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class CourseListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CourseListAdapter.ViewHolder target;

    @UiThread
    public CourseListAdapter$ViewHolder_ViewBinding(CourseListAdapter.ViewHolder viewHolder, View view) {
        MethodTrace.enter(2845);
        this.target = viewHolder;
        // Each lookup fails with a message naming the field when the id is missing or the view has
        // another type.
        viewHolder.ivLogo = Utils.findRequiredViewAsType(view, R.id.course_cover, "field 'ivLogo'", ImageView.class);
        viewHolder.tvUnitAndLesson = Utils.findRequiredViewAsType(view, R.id.unit_and_lesson, "field 'tvUnitAndLesson'", TextView.class);
        viewHolder.tvTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'tvTitle'", TextView.class);
        viewHolder.tvSummary = Utils.findRequiredViewAsType(view, R.id.summary, "field 'tvSummary'", TextView.class);
        // The progress id comes from a different R class than the other four ids in this
        // constructor.
        viewHolder.tvProgress = Utils.findRequiredViewAsType(view, com.solvilix.base.http.R.id.progress, "field 'tvProgress'", TextView.class);
        MethodTrace.exit(2845);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(2846);
        CourseListAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            // target is nulled before the fields, so a repeated unbind reaches the exception
            // below.
            this.target = null;
            viewHolder.ivLogo = null;
            viewHolder.tvUnitAndLesson = null;
            viewHolder.tvTitle = null;
            viewHolder.tvSummary = null;
            viewHolder.tvProgress = null;
            MethodTrace.exit(2846);
            return;
        }
        IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
        // The trace exit runs before the throw so that enter and exit stay paired.
        MethodTrace.exit(2846);
        throw illegalStateException;
    }
}
