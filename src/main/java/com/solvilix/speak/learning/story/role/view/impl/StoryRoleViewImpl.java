/*
 * Shows the role-choice step of a story as a horizontal list in the activity's shared container.
 * showRoles copies the presenter's roles into a list of adapter items that this view and the
 * adapter share, and clears the selection latch. The first valid tap marks that item selected,
 * refreshes the adapter and registers a callback. Through that callback the adapter later passes
 * the chosen position to the presenter's selectRole. Further taps are ignored until showRoles runs
 * again.
 */
package com.solvilix.speak.learning.story.role.view.impl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rolepresenter.StoryRolePresenter;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.common.mvp.BaseStoryView;

import roleadapter.RoleAdapter;

import roleview.StoryRoleView;

import java.util.ArrayList;
import java.util.List;

import util.ViewTransitions;

public class StoryRoleViewImpl extends BaseStoryView<StoryRolePresenter> implements StoryRoleView {

    private RecyclerView roleList;

    /**
     * Owned by this view and handed to the adapter on each refresh; rebuilt by showRoles and
     * changed in place by an accepted tap.
     */
    private List<RoleAdapter.RoleItem> roles = new ArrayList<>();

    /**
     * Set after the first accepted tap so that only one role can be chosen per showRoles call.
     */
    private boolean roleSelected;

    private TextView headerTitle;
    private Toolbar toolbar;
    private FrameLayout container;

    private View contentView;
    private RoleAdapter roleAdapter;

    public StoryRoleViewImpl(Activity context) {
        super(context);
        MethodTrace.enter(4708);
        headerTitle = context.findViewById(R.id.tv_title);
        toolbar = context.findViewById(R.id.toolbar_base);
        container = context.findViewById(R.id.fl_container);

        contentView = LayoutInflater.from(context).inflate(R.layout.layout_story_role, container, false);
        roleList = contentView.findViewById(R.id.rv_list);
        roleList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        roleAdapter = new RoleAdapter(context);
        roleList.setAdapter(roleAdapter);
        roleAdapter.setOnRoleClickListener(new RoleAdapter.OnRoleClickListener() {
            {
                MethodTrace.enter(4717);
                MethodTrace.exit(4717);
            }

            @Override
            public void onRoleClick(final int position) {
                MethodTrace.enter(4718);
                // Calling exit before returning keeps this early return's trace paired with the
                // enter above.
                if (getPresenter() == null || roleSelected) {
                    MethodTrace.exit(4718);
                    return;
                }

                // Out-of-range positions are dropped without setting the latch, so a valid role
                // can still be picked afterward.
                if (position >= 0 && position < roles.size()) {
                    roleSelected = true;
                    roles.get(position).selected = true;
                    // The callback is installed before setItems redraws the list with the selected
                    // flag; the captured position is what the presenter receives, for example 2
                    // when the third role is tapped.
                    roleAdapter.setSelectCallback(new RoleAdapter.RoleSelectCallback() {
                        {
                            MethodTrace.enter(4719);
                            MethodTrace.exit(4719);
                        }

                        @Override
                        public void onSelected() {
                            MethodTrace.enter(4720);
                            getPresenter().selectRole(position);
                            MethodTrace.exit(4720);
                        }
                    });
                    roleAdapter.setItems(roles);
                }
                MethodTrace.exit(4718);
            }
        });
        MethodTrace.exit(4708);
    }

    @Override
    public void showContentView(boolean show) {
        MethodTrace.enter(4709);
        if (show) {
            ViewTransitions.show(container, contentView);
        } else {
            ViewTransitions.hide(container, contentView);
        }
        MethodTrace.exit(4709);
    }

    @Override
    public void showRoles(Data data) {
        MethodTrace.enter(4710);
        headerTitle.setText("选择角色");
        toolbar.setVisibility(View.VISIBLE);
        headerTitle.setVisibility(View.VISIBLE);

        // Resetting the latch and rebuilding from scratch means that a repeated call with, say,
        // three roles yields exactly three unselected items and accepts a new tap.
        roleSelected = false;
        roles.clear();

        for (Role role : data.roles) {
            RoleAdapter.RoleItem item = new RoleAdapter.RoleItem();
            item.selected = false;
            item.id = role.id;
            item.name = role.name;
            item.avatar = role.avatar;
            roles.add(item);
        }
        roleAdapter.setItems(roles);
        MethodTrace.exit(4710);
    }
}
