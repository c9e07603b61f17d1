/*
 * Builds the view side of the discovery screen. It places the presenter's content view in the
 * activity's container, inflates a header that holds a flow layout of tags and a control for
 * changing them, and wires the toolbar search item. Taps on the change control, on a tag and on
 * search are passed to the presenter, which answers through showTags, openSearch or openTagDetail.
 * createHeaderView must run before showTags, because tagsLayout is only assigned there.
 */
package com.solvilix.bay.biz.studyroom.discovery.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvilix.bay.biz.studyroom.R;
import com.solvilix.bay.biz.studyroom.common.utils.TagViewHelper;
import com.solvilix.bay.biz.studyroom.discovery.activity.StudyRoomSearchActivity;
import com.solvilix.bay.biz.studyroom.discovery.activity.StudyRoomTagDetailActivity;
import com.solvilix.bay.biz.studyroom.discovery.presenter.contract.StudyRoomDiscoveryPresenter;
import com.solvilix.bay.biz.studyroom.discovery.view.StudyRoomDiscoveryView;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.common.utils.MenuUtils;
import com.solvilix.biz.misc.cview.SimpleFlowLayout;
import com.solvilix.biz.studyroom.sdk.StudyRoomTag;

import java.util.List;

public class StudyRoomDiscoveryViewImpl extends SBMvpView<StudyRoomDiscoveryPresenter> implements StudyRoomDiscoveryView {

    private SimpleFlowLayout tagsLayout;
    private RelativeLayout container;

    public StudyRoomDiscoveryViewImpl(Activity activity) {
        super(activity);
        // Kept in the private field declared at the end of the class; the inflater and
        // startActivity calls below use it.
        this.activity = activity;
        // The activity's layout must already be set when this runs; otherwise findViewById returns
        // null and addContentView throws.
        container = (RelativeLayout) activity.findViewById(R.id.container);
    }

    @Override
    public void addContentView(View view) {
        container.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View createHeaderView() {
        // The header is inflated with no parent, so it has no layout params until the caller
        // attaches it.
        View v = LayoutInflater.from(activity).inflate(R.layout.biz_studyroom_layout_studyroom_discovery_header, null);
        tagsLayout = (SimpleFlowLayout) v.findViewById(R.id.layout_studyroom_discovery_item_tags);
        v.findViewById(R.id.view_studyroom_discovery_change_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().changeTags();
            }
        });
        return v;
    }

    @Override
    protected int getIndicatorWrapperId() {
        return R.id.indicator_wrapper;
    }

    @Override
    public void showTags(List<StudyRoomTag> tags) {
        // Clearing first makes each call replace the shown tags instead of adding to them, so
        // repeated changeTags results don't pile up.
        tagsLayout.removeAllViews();
        // The loop variable is final so that each click listener captures its own tag.
        for (final StudyRoomTag tag : tags) {
            TagViewHelper.addTag(activity, tagsLayout, tag, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().onTagClick(tag);
                }
            }, null);
        }
    }

    @Override
    public void openSearch() {
        getActivity().startActivity(new Intent(getActivity(), StudyRoomSearchActivity.class));
    }

    @Override
    public void openTagDetail(StudyRoomTag tag) {
        activity.startActivity(StudyRoomTagDetailActivity.createIntent(activity, tag));
    }

    public boolean onCreateMenu(Toolbar toolbar, Menu menu) {
        activity.getMenuInflater().inflate(R.menu.biz_studyroom_actionbar_studyroom_discovery, menu);
        MenuUtils.setupItem(menu, R.id.search);
        return true;
    }

    /**
     * Returns true only for the search item, which consumes it; any other item returns false so
     * the caller can handle it.
     */
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            getPresenter().onSearchClick();
            return true;
        }
        return false;
    }

    private Activity activity;

}
