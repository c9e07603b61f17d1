/*
 * Binds eight view fields of a CourseDetailDelegate to views under a source view and clears them
 * again on unbind. The constructor looks each view up by id as a required view of a given type and
 * stores it straight into the target's fields. unbind drops its own target reference first, then
 * nulls the same eight fields, so it works once per instance and throws IllegalStateException on a
 * second call. Both methods wrap their work in MethodTrace enter and exit calls that carry a fixed
 * numeric id.
 */
package com.solvilix.speak.course.thiz.view.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.solvilix.base.http.R;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.lib.anr.mt.MethodTrace;

public class CourseDetailDelegate_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here is the only sign that the bindings
     * were already released.
     */
    private CourseDetailDelegate target;

    @UiThread
    public CourseDetailDelegate_ViewBinding(CourseDetailDelegate target, View source) {
        MethodTrace.enter(2700);
        this.target = target;

        // Each lookup fails at once if the id is missing under source or the view has another
        // type. The quoted field name is only used in that failure message.
        target.mTvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'mTvCourseTitle'", TextView.class);
        target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_course_description, "field 'mTvDescription'", TextView.class);
        target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_base, "field 'mToolbar'", Toolbar.class);
        target.mLoadingRecyclerView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingRecyclerView'", LoadingRecyclerView.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mAddMenu = Utils.findRequiredViewAsType(source, R.id.base_toolbar_menu, "field 'mAddMenu'", TextView.class);
        MethodTrace.exit(2700);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(2701);
        // The field is copied to a local so it can be checked and then cleared while the local
        // still reaches the delegate's fields.
        CourseDetailDelegate target = this.target;
        if (target == null) {
            IllegalStateException localIllegalStateException = new IllegalStateException("Bindings already cleared.");
            // The trace is closed before the throw, so enter and exit stay paired even on this
            // failure path.
            MethodTrace.exit(2701);
            throw localIllegalStateException;
        }
        // Clearing the reference before nulling the fields makes any later unbind call hit the
        // exception above.
        this.target = null;

        target.mTvCourseTitle = null;
        target.mTvDescription = null;
        target.mIvCover = null;
        target.mCollapsingToolbarLayout = null;
        target.mToolbar = null;
        target.mLoadingRecyclerView = null;
        target.mAppBarLayout = null;
        target.mAddMenu = null;
        MethodTrace.exit(2701);
    }
}
