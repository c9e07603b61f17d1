/*
 * Builds the my-courses section of the role play entrance: a title, a horizontally scrolling row
 * of course cards and a "more" link. The constructor inflates the layout and sends taps to the
 * presenter when one is attached. showData fills the title and the row together, and setVisible
 * shows or hides the whole section. openCourseDetail and openMyCourseList start the detail and
 * list screens. The title view is kept so later showData calls can change its text.
 */
package com.solvilix.biz.role.play.widget.view.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.role.play.R;
import com.solvilix.biz.role.play.course.RolePlayCourseDetailActivity;
import com.solvilix.biz.role.play.home.activity.RolePlayMyCourseListActivity;
import com.solvilix.lib.anr.mt.MethodTrace;

import roleplayadapter.RolePlayEntranceMyCourseAdapter;
import roleplaypresenter.RolePlayEntranceMyCoursePresenter;
import roleplayview.RolePlayEntranceMyCourseView;

import viewkit.AppInitializer;
import viewkit.ViewHandler;

public class RolePlayEntranceMyCourseViewImpl extends SBMvpView<RolePlayEntranceMyCoursePresenter> implements RolePlayEntranceMyCourseView {

    private View root;
    private TextView title;
    private RolePlayEntranceMyCourseAdapter adapter;

    public RolePlayEntranceMyCourseViewImpl(Activity activity) {
        super(activity);
        MethodTrace.enter(17280);
        // A null parent drops the XML root's layout_ values. That is why LinearLayout params with
        // margin4 top and bottom margins are set just after.
        root = AppInitializer.of(LayoutInflater.from(activity).inflate(R.layout.biz_role_play_layout_entrance_my_course, null))
                .build();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.margin4);
        params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.margin4);
        root.setLayoutParams(params);

        RecyclerView recyclerView = root.findViewById(R.id.role_play_entrance_my_course_recycler_view);
        adapter = new RolePlayEntranceMyCourseAdapter(activity);
        // A horizontal LinearLayoutManager gives one row that scrolls sideways instead of wrapping
        // onto new lines.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        final int itemSpacing = (int) getActivity().getResources().getDimension(R.dimen.margin3);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            {
                MethodTrace.enter(17274);
                MethodTrace.exit(17274);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                MethodTrace.enter(17275);
                // Only left and right offsets are added. With a spacing of 8 px, adjacent cards
                // are 16 px apart and the first and last cards sit 8 px inside the ends. No
                // vertical gap is added because there is a single row.
                outRect.set(itemSpacing, 0, itemSpacing, 0);
                MethodTrace.exit(17275);
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            {
                MethodTrace.enter(17276);
                MethodTrace.exit(17276);
            }

            @Override
            public void onItemClick(int position) {
                MethodTrace.enter(17277);
                // Without a presenter the tap does nothing. The position passed on is the adapter
                // index of the tapped card.
                if (getPresenter() != null) {
                    getPresenter().onCourseClick(position);
                }
                MethodTrace.exit(17277);
            }
        });

        View moreView = root.findViewById(R.id.role_play_entrance_my_course_more);
        // Kept as a field because showData sets its text after construction.
        title = root.findViewById(R.id.role_play_entrance_my_course_title);
        moreView.setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(17278);
                MethodTrace.exit(17278);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodTrace.enter(17279);
                if (getPresenter() != null) {
                    getPresenter().onMoreClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodTrace.exit(17279);
            }
        });
        MethodTrace.exit(17280);
    }

    @Override
    public void openMyCourseList() {
        MethodTrace.enter(17283);
        getActivity().startActivity(RolePlayMyCourseListActivity.createIntent(getActivity()));
        MethodTrace.exit(17283);
    }

    @Override
    public void showData(RolePlayEntranceMyCourseView.Data data) {
        MethodTrace.enter(17282);
        // data must be non-null, or the field reads throw. The title text and the course list are
        // replaced in the same call, so the heading and the row always match.
        title.setText(data.title);
        adapter.setData(data.courses);
        MethodTrace.exit(17282);
    }

    @Override
    public void setVisible(boolean visible) {
        MethodTrace.enter(17285);
        // GONE removes the section and its margins from the parent's layout, not just its drawing.
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
        MethodTrace.exit(17285);
    }

    @Override
    protected ViewHandler createViewHandler() {
        MethodTrace.enter(17286);
        // Wraps the same root, so the handler sees the views wired in the constructor.
        ViewHandler handler = AppInitializer.of(root).build();
        MethodTrace.exit(17286);
        return handler;
    }

    @Override
    public void openCourseDetail(String courseId) {
        MethodTrace.enter(17284);
        // Started from the hosting Activity, so the detail screen opens in the current task.
        getActivity().startActivity(RolePlayCourseDetailActivity.createIntent(getActivity(), courseId));
        MethodTrace.exit(17284);
    }

    /**
     * Callers attach this view to a LinearLayout parent, matching the params set in the
     * constructor.
     */
    public View getRoot() {
        MethodTrace.enter(17281);
        MethodTrace.exit(17281);
        return root;
    }
}
