/*
 * Binds HomeViewDelegate's pager and its three tab TextViews from a source view, in ButterKnife's
 * ViewBinder form. bind looks up each required id and casts it into the target's field, and for
 * each tab it also sets a click listener built from this binder and the target. unbind clears the
 * four fields.
 */
package com.solvilix.speak.course.view.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvilix.biz.common.cview.SolvilixViewPager;
import com.solvilix.speak.R;

public class HomeViewDelegate$$ViewBinder<T extends HomeViewDelegate> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the description text when the id is absent, and castView
        // throws the same way when the view has the wrong type, so a layout that lacks any of
        // these ids fails during binding rather than later.
        view = finder.findRequiredView(source, R.id.home_viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.home_viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.home, "field 'mTvHome' and method 'onHomeClick'");
        target.mTvHome = finder.castView(view, R.id.home, "field 'mTvHome'");
        view.setOnClickListener(new HomeTabClickListener(this, target));
        view = finder.findRequiredView(source, R.id.community, "field 'mTvCommunity' and method 'onCommunityClick'");
        target.mTvCommunity = finder.castView(view, R.id.community, "field 'mTvCommunity'");
        view.setOnClickListener(new CommunityTabClickListener(this, target));
        view = finder.findRequiredView(source, R.id.mine, "field 'mTvMine' and method 'onMineClick'");
        target.mTvMine = finder.castView(view, R.id.mine, "field 'mTvMine'");
        view.setOnClickListener(new MineTabClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on the views.
        target.mViewPager = null;
        target.mTvHome = null;
        target.mTvCommunity = null;
        target.mTvMine = null;
    }
}
