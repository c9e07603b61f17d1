/*
 * Points MainViewImpl's tab strip, pager and divider fields at views looked up by id in the
 * inflated layout, and nulls them on unbind; ButterKnife.bind finds this class by the target's
 * class name.
 */
package com.solvilix.speak.home.main.thiz.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.solvilix.biz.common.cview.SolvilixViewPager;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

public class MainViewImpl_ViewBinding implements Unbinder {
    private MainViewImpl target;

    @UiThread
    public MainViewImpl_ViewBinding(MainViewImpl target, View source) {
        MethodTrace.enter(1565);
        this.target = target;
        // These lookups are required: a missing id or a mismatched type throws, and the message
        // carries the field name.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", SolvilixViewPager.class);
        // findRequiredView does no cast, because the field is a plain View.
        target.mViewTabLine = Utils.findRequiredView(source, R.id.view_tab_line, "field 'mViewTabLine'");
        MethodTrace.exit(1565);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(1566);
        MainViewImpl target = this.target;
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            MethodTrace.exit(1566);
            throw illegalStateException;
        }
        // Clearing target first makes a repeat unbind fail with the exception above.
        this.target = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mViewTabLine = null;
        MethodTrace.exit(1566);
    }
}
