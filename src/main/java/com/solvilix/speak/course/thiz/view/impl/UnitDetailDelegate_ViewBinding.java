/*
 * Wires a UnitDetailDelegate to its layout. The constructor looks up each required view under
 * source and stores it in one of the delegate's fields. It then attaches a debounced click
 * listener that forwards to onBtnDetailClick. unbind reverses this by nulling those fields and
 * detaching the listener, and it may be called only once per binding. The held target reference is
 * what marks a binding as live.
 */
package com.solvilix.speak.course.thiz.view.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

/**
 * 单元详情
 */
public class UnitDetailDelegate_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private UnitDetailDelegate target;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View detailButton;

    /**
     * Every lookup must find its view, or the constructor throws and leaves the delegate partly
     * bound; the quoted strings only name the field or method in that error.
     */
    @UiThread
    public UnitDetailDelegate_ViewBinding(final UnitDetailDelegate target, View source) {
        MethodTrace.enter(2696);
        this.target = target;

        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
        
        target.mTvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'mTvCourseTitle'", TextView.class);
        target.mTvUnitTitle = Utils.findRequiredViewAsType(source, R.id.tv_unit_title, "field 'mTvUnitTitle'", TextView.class);
        target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_base, "field 'mToolbar'", Toolbar.class);
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
        
       

        detailButton = Utils.findRequiredView(source, R.id.button, "method 'onBtnDetailClick'");
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // runs onBtnDetailClick once.
        detailButton.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(2519);
                MethodTrace.exit(2519);
            }

            @Override
            public void doClick(View p0) {
                MethodTrace.enter(2520);
                target.onBtnDetailClick();
                MethodTrace.exit(2520);
            }
        });
        MethodTrace.exit(2696);
    }

    /**
     * After this the delegate's view fields are null, so the delegate must not use those views
     * again.
     */
    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(2697);
        UnitDetailDelegate target = this.target;
        if (target == null) {
            IllegalStateException exp = new IllegalStateException("Bindings already cleared.");
            // The trace is closed before throwing, so each enter still has a matching exit on this
            // path.
            MethodTrace.exit(2697);
            throw exp;
        }
        this.target = null;

        target.mCollapsingToolbarLayout = null;
        target.mListView = null;
        
        target.mTvCourseTitle = null;
        target.mTvUnitTitle = null;
        target.mIvLogo = null;
        target.mToolbar = null;
        target.mAppBar = null;

        detailButton.setOnClickListener(null);
        detailButton = null;
        MethodTrace.exit(2697);
    }
}
