/*
 * ButterKnife binder that sets the loading recycler view field of AllCourseViewImpl from a view
 * tree and later clears it. The constructor looks up the loading_rv view and fails if it is
 * missing or of the wrong type; unbind nulls both that field and the stored target.
 */
package com.solvilix.speak.home.main.allcourse.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

public class AllCourseViewImpl_ViewBinding implements Unbinder {
    private AllCourseViewImpl target;

    @UiThread
    public AllCourseViewImpl_ViewBinding(AllCourseViewImpl allCourseViewImpl, View view) {
        MethodTrace.enter(1660);
        this.target = allCourseViewImpl;
        allCourseViewImpl.mLoadingRecyclerView = Utils.findRequiredViewAsType(view, R.id.loading_rv, "field 'mLoadingRecyclerView'", LoadingRecyclerView.class);
        MethodTrace.exit(1660);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        MethodTrace.enter(1661);
        AllCourseViewImpl allCourseViewImpl = this.target;
        if (allCourseViewImpl == null) {
            // A second unbind finds the target already cleared and throws instead of passing
            // silently.
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            MethodTrace.exit(1661);
            throw illegalStateException;
        }
        this.target = null;
        allCourseViewImpl.mLoadingRecyclerView = null;
        MethodTrace.exit(1661);
    }
}
