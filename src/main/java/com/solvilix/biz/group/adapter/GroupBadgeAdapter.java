/*
 * Backs a list of a group's badges. setData replaces the adapter's own copy of the list and
 * triggers a redraw. getView fills a recycled or newly inflated row from the badge at that
 * position.
 */
package com.solvilix.biz.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilix.biz.R;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.group.sdk.group.GroupBadge;

import java.util.ArrayList;
import java.util.List;

/**
 * The badges of a group, one row each: picture, title, description and points; a badge not yet
 * awarded is shown faded.
 */
public class GroupBadgeAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter's own list: later changes to the list passed to setData do not show until
     * setData is called again.
     */
    private final List<GroupBadge> badges = new ArrayList<>();

    public GroupBadgeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GroupBadge> data) {
        badges.clear();
        // A null list leaves the adapter empty instead of failing.
        if (data != null) {
            badges.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return badges.size();
    }

    @Override
    public GroupBadge getItem(int position) {
        return badges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the row the list offers when it can. Every field is set below, so nothing from
        // the row's previous badge remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.biz_group_item_group_badge, parent, false);
        GroupBadge badge = getItem(position);
        ImageView image = view.findViewById(R.id.badge_image);
        GlideImageLoader.with(context).load(badge.img).into(image).start();
        ((TextView) view.findViewById(R.id.badge_title)).setText(badge.title);
        ((TextView) view.findViewById(R.id.badge_description)).setText(badge.description);
        ((TextView) view.findViewById(R.id.badge_points)).setText(
                context.getString(R.string.biz_group_badge_points, badge.points));
        // Set on both branches, so a recycled faded row turns opaque again for an awarded badge;
        // unawarded badges show at 40% opacity.
        view.setAlpha(badge.isAwarded ? 1f : 0.4f);
        return view;
    }
}
