/*
 * ButterKnife binder for HomeViewImpl: the constructor finds the pager and bottom navigation bar
 * in the source view by id and assigns them to the target's fields. unbind nulls those fields and
 * drops the target, so a second unbind throws IllegalStateException.
 */
package com.solvilix.speak.home.thiz.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bun.miitmdid.R;
import com.solvilix.biz.common.cview.SBBottomNavigationView;
import com.solvilix.biz.common.cview.SolvilixViewPager;
import com.solvilix.lib.anr.mt.MethodTrace;

public class HomeViewImpl_ViewBinding implements Unbinder {
  private HomeViewImpl target;

  @UiThread
  public HomeViewImpl_ViewBinding(HomeViewImpl target, View source) {
    MethodTrace.enter(1821);
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field name goes into its error message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'",
        SolvilixViewPager.class);
    target.mBottomNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'mBottomNavigationView'",
        SBBottomNavigationView.class);
    MethodTrace.exit(1821);
  }

  @Override
  @CallSuper
  public void unbind() {
    MethodTrace.enter(1822);
    HomeViewImpl target = this.target;
    // The target is cleared below, so only the first unbind gets past this check.
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      MethodTrace.exit(1822);
      throw exception;
    }
    this.target = null;

    target.mViewPager = null;
    target.mBottomNavigationView = null;
    MethodTrace.exit(1822);
  }
}
