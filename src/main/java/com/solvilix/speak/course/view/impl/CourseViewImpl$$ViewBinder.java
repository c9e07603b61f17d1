/*
 * Fills the tab strip, the pager and the underline view of a CourseViewImpl from an inflated tree,
 * and unbind sets all three back to null. The tab and pager lookups are checked against their
 * field types, while the underline is kept as a plain View and needs no cast check.
 */
package com.solvilix.speak.course.view.impl;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.solvilix.biz.common.cview.SolvilixViewPager;
import com.solvilix.speak.R;

public class CourseViewImpl$$ViewBinder<T extends CourseViewImpl> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tab_home_tabs_container, "field 'mTabLayout'"), R.id.tab_home_tabs_container, "field 'mTabLayout'");
        target.mViewPager = (SolvilixViewPager) finder.castView((View) finder.findRequiredView(source, R.id.tab_home_container, "field 'mViewPager'"), R.id.tab_home_container, "field 'mViewPager'");
        target.mViewTabLine = (View) finder.findRequiredView(source, R.id.tab_home_tabs_underline, "field 'mViewTabLine'");
    }

    @Override public void unbind(T target) {
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mViewTabLine = null;
    }
}
