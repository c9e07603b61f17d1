package com.solvilix.speak.learning.tradition.common.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

/**
 * Wraps the header views found under R.id.container_header of the given activity. The activity is
 * kept so that close can finish it.
 */
public class HeaderWidget {

    Activity activity;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.iv_analysis)
    ImageView mIvAnalysis;
    View container;

    public HeaderWidget (Activity a) {
        MethodTrace.enter(3300);
        activity = a;
        // The container must already exist in the activity's current layout. Binding against it
        // limits the lookups to the header's children.
        container = a.findViewById(R.id.container_header);
        ButterKnife.bind(this, container);
        MethodTrace.exit(3300);
    }

    /**
     * Description : set the header title
     */
    public void setTitle(String title) {
        MethodTrace.enter(3301);
        mTvTitle.setText(title);
        MethodTrace.exit(3301);
    }

    /**
     * Description : set the background color of the container from a color resource
     */
    public void setContainerColor(int color) {
        MethodTrace.enter(3307);
        // color must be a color resource id. A raw ARGB value is looked up as an id and fails with
        // Resources.NotFoundException.
        container.setBackgroundColor(activity.getResources().getColor(color));
        MethodTrace.exit(3307);
    }

    /**
     * Description : set the state of close view
     */
    public void setCloseVisible(boolean visible) {
        MethodTrace.enter(3304);
        if (visible) {
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the close button's layout space, unlike setContainerVisible, which
            // uses GONE.
            mIvClose.setVisibility(View.INVISIBLE);
        }
        MethodTrace.exit(3304);
    }

    /**
     * Description : close the host activity
     */
    @OnClick(R.id.iv_close)
    void close() {
        MethodTrace.enter(3308);
        // Finishes the activity that was passed to the constructor, not whichever activity is on
        // top.
        activity.finish();
        MethodTrace.exit(3308);
    }

    /**
     * Description : set the state of whole container
     */
    public void setContainerVisible(boolean visible) {
        MethodTrace.enter(3306);
        if (visible) {
            container.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the whole header from layout, so the views below it take its space.
            container.setVisibility(View.GONE);
        }
        MethodTrace.exit(3306);
    }

    /**
     * Description : set the subtitle, under the title; an empty one takes no space
     */
    public void setSubtitle(String subtitle) {
        TextView tvSubtitle = container.findViewById(R.id.tv_subtitle);
        tvSubtitle.setText(subtitle);
        tvSubtitle.setVisibility(subtitle == null || subtitle.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Description : while the page loads, the header shows no title
     */
    public void setLoading(boolean loading) {
        mTvTitle.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }
}
