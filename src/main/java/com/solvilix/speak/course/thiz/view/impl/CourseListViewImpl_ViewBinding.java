/*
 * Binds the single mLoadingRecyclerView field of a CourseListViewImpl to the listview view found
 * under a source view, and clears it on unbind. unbind works once only: after the target reference
 * is cleared, a second call throws IllegalStateException.
 */
package com.solvilix.speak.course.thiz.view.impl;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.lib.anr.mt.MethodTrace;

public class CourseListViewImpl_ViewBinding implements Unbinder {
    private CourseListViewImpl target;

    @UiThread
    public CourseListViewImpl_ViewBinding(CourseListViewImpl target, View source) {
        MethodTrace.enter(2688);
        this.target = target;

        // The id is taken from com.solvilix.speak.R, and the lookup fails at once if no
        // LoadingRecyclerView with that id exists under source.
        target.mLoadingRecyclerView = Utils.findRequiredViewAsType(source, com.solvilix.speak.R.id.listview, "field 'mLoadingRecyclerView'", LoadingRecyclerView.class);
        MethodTrace.exit(2688);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(2689);
        CourseListViewImpl target = this.target;
        if (target == null) {
            IllegalStateException localIllegalStateException = new IllegalStateException("Bindings already cleared.");
            MethodTrace.exit(2689);
            throw localIllegalStateException;
        }
        // The reference is cleared before the field, so a repeated unbind hits the exception
        // above.
        this.target = null;

        target.mLoadingRecyclerView = null;
        MethodTrace.exit(2689);
    }
}
