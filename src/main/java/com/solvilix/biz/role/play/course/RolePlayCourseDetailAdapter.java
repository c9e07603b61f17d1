/*
 * Shows a list of course rows, each with a cover image, a title and a star rating, all taken from
 * one CourseItem. RecyclerView's create and bind callbacks hand off to createItemViewHolder and
 * bindItem. bindItem casts getItem(position) to CourseItem and copies its fields into the holder's
 * views. One LayoutInflater and one Glide RequestManager are built in the constructor from the
 * same Context and shared by every row.
 */
package com.solvilix.biz.role.play.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.role.play.R;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class RolePlayCourseDetailAdapter extends BaseRecyclerAdapter {
    private LayoutInflater inflater;
    private RequestManager requestManager;

    public RolePlayCourseDetailAdapter(Context context) {
        super(context);
        MethodTrace.enter(15936);
        this.inflater = LayoutInflater.from(context);
        // Glide.with binds image requests to the context's lifecycle, and this single
        // RequestManager serves all rows.
        this.requestManager = Glide.with(context);
        MethodTrace.exit(15936);
    }

    public void bindItem(ViewHolder holder, int position) {
        MethodTrace.enter(15938);
        // getItem is inherited from BaseRecyclerAdapter, and the cast needs every item to be a
        // CourseItem; any other type throws ClassCastException here.
        CourseItem item = (CourseItem) getItem(position);
        // The strings in item.tags are the ones passed to urls(), so the cover is loaded from that
        // list.
        GlideImageLoader.with(requestManager)
                .into(holder.coverView)
                .urls(item.tags)
                .start();
        holder.titleView.setText(item.title);
        // The int rating widens to a float, so a rating of 3 shows as 3.0 stars.
        holder.ratingBar.setRating(item.rating);
        MethodTrace.exit(15938);
    }

    public ViewHolder createItemViewHolder(ViewGroup viewGroup, int position) {
        MethodTrace.enter(15937);
        // Passing the parent with attachToRoot false sizes the row from the parent's layout params
        // but leaves adding the view to RecyclerView.
        ViewHolder holder = new ViewHolder(inflater.inflate(
                R.layout.biz_role_play_layout_course_detail_item,
                viewGroup, false));
        MethodTrace.exit(15937);
        return holder;
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends BaseRecyclerAdapter.ItemViewHolder {
        public TextView titleView;
        public ImageView coverView;
        public RatingBar ratingBar;

        public ViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(15935);
            titleView = itemView.findViewById(R.id.title);
            coverView = itemView.findViewById(R.id.cover);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            MethodTrace.exit(15935);
        }
    }

    /**
     * A plain data holder whose public fields the caller fills before the item reaches the
     * adapter.
     */
    public static class CourseItem {
        public String title;
        public List<String> tags;
        public int rating;

        public CourseItem() {
            MethodTrace.enter(15934);
            MethodTrace.exit(15934);
        }
    }

    @IntRange
    @Retention(RetentionPolicy.SOURCE)
    public @interface RatingTag {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(15939);
        // This cast always holds, because onCreateViewHolder only ever returns this adapter's
        // ViewHolder.
        bindItem((ViewHolder) holder, position);
        MethodTrace.exit(15939);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(15940);
        // createItemViewHolder ignores its second argument, so every view type gets the same item
        // layout.
        RecyclerView.ViewHolder holder = createItemViewHolder(parent, viewType);
        MethodTrace.exit(15940);
        return holder;
    }
}
