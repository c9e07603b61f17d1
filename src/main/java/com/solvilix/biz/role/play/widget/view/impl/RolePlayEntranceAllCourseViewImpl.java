/*
 * Builds the all-courses section of the role play entrance: a three-column grid of course cards
 * plus a "more" link, inflated once in the constructor. Taps on a card or on "more" go to the
 * presenter when one is attached. setCourses and setVisible fill and show the section, and
 * openCourseDetail and openSeriesList start the detail and series screens. The host takes the view
 * from getRoot.
 */
package com.solvilix.biz.role.play.widget.view.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.role.play.R;
import com.solvilix.biz.role.play.course.RolePlayCourseDetailActivity;
import com.solvilix.biz.role.play.home.activity.RolePlaySeriesActivity;
import com.solvilix.lib.anr.mt.MethodTrace;

import roleplayadapter.RolePlayEntranceAllCourseAdapter;
import roleplaypresenter.RolePlayEntranceAllCoursePresenter;
import roleplayview.RolePlayEntranceAllCourseView;

import viewkit.AppInitializer;
import viewkit.ViewHandler;

import java.util.List;

public class RolePlayEntranceAllCourseViewImpl extends SBMvpView<RolePlayEntranceAllCoursePresenter> implements RolePlayEntranceAllCourseView {

    private RecyclerView recyclerView;
    private RolePlayEntranceAllCourseAdapter adapter;
    private View root;

    public RolePlayEntranceAllCourseViewImpl(Activity activity) {
        super(activity);
        MethodTrace.enter(17263);
        // Inflated with a null parent, so the XML root's layout_ attributes are dropped; the
        // params set below replace them.
        root = AppInitializer.of(LayoutInflater.from(activity).inflate(R.layout.biz_role_play_layout_entrance_all_course, null))
                .build();
        // LinearLayout params mean the root lays out as intended only inside a LinearLayout. The
        // top and bottom margins both come from margin4.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.margin4);
        params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.margin4);
        root.setLayoutParams(params);

        recyclerView = root.findViewById(R.id.role_play_entrance_all_course_recycler_view);
        adapter = new RolePlayEntranceAllCourseAdapter(activity);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            {
                MethodTrace.enter(17257);
                MethodTrace.exit(17257);
            }

            @Override
            public void onItemClick(int position) {
                MethodTrace.enter(17258);
                // A tap that arrives while no presenter is attached is ignored rather than
                // throwing.
                if (getPresenter() != null) {
                    getPresenter().onCourseClick(position);
                }
                MethodTrace.exit(17258);
            }
        });
        // Three columns, scrolling vertically. The grid grows by rows as setCourses supplies more
        // items.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The cast truncates the raw dimension, for example 10.5 px becomes 10. This differs from
        // getDimensionPixelSize, which is used for the margins.
        final int itemSpacing = (int) getActivity().getResources().getDimension(R.dimen.margin3);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            {
                MethodTrace.enter(17259);
                MethodTrace.exit(17259);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                MethodTrace.enter(17260);
                // Every cell gets itemSpacing on its left, right and bottom, and none above. With
                // a spacing of 8 px, two neighbouring cells sit 16 px apart, the outer columns are
                // 8 px from the edges, and each row has 8 px beneath it.
                outRect.set(itemSpacing, 0, itemSpacing, itemSpacing);
                MethodTrace.exit(17260);
            }
        });

        View moreView = root.findViewById(R.id.role_play_entrance_all_course_more);
        moreView.setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(17261);
                MethodTrace.exit(17261);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodTrace.enter(17262);
                if (getPresenter() != null) {
                    getPresenter().onMoreClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodTrace.exit(17262);
            }
        });
        MethodTrace.exit(17263);
    }

    @Override
    public void setVisible(boolean visible) {
        MethodTrace.enter(17265);
        // GONE rather than INVISIBLE, so the section and its margins take no space in the parent.
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
        MethodTrace.exit(17265);
    }

    @Override
    public void setCourses(List<RolePlayEntranceAllCourseAdapter.Item> items) {
        MethodTrace.enter(17266);
        // Replaces the adapter's items. The positions later passed to onCourseClick index into
        // this list.
        adapter.setData(items);
        MethodTrace.exit(17266);
    }

    @Override
    protected ViewHandler createViewHandler() {
        MethodTrace.enter(17269);
        // Built over the same root, so the handler works on the views inflated in the constructor.
        ViewHandler handler = AppInitializer.of(root).build();
        MethodTrace.exit(17269);
        return handler;
    }

    @Override
    public void openSeriesList() {
        MethodTrace.enter(17267);
        getActivity().startActivity(RolePlaySeriesActivity.createIntent(getActivity()));
        MethodTrace.exit(17267);
    }

    @Override
    public void openCourseDetail(String courseId) {
        MethodTrace.enter(17268);
        getActivity().startActivity(RolePlayCourseDetailActivity.createIntent(getActivity(), courseId));
        MethodTrace.exit(17268);
    }

    /**
     * Returns the view built in the constructor. Callers add it to a layout once, since a view can
     * have only one parent.
     */
    public View getRoot() {
        MethodTrace.enter(17264);
        MethodTrace.exit(17264);
        return root;
    }
}
