/*
 * Shows the user's own courses in a RecyclerView, one item_my_course row per MyCourseItem.
 * setItems swaps in a new list and rebinds everything; onBindViewHolder fills a row from the item
 * at its position, choosing whether progress and the finish title are visible from three flags.
 * Each bind attaches a click listener carrying this adapter and the position, and item ids are
 * just positions.
 */
package com.solvilix.speak.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvilix.biz.common.utils.ImageLoader;
import com.solvilix.speak.R;

import java.util.ArrayList;
import java.util.List;

public class MyCourseAdapter extends RecyclerView.Adapter<MyCourseAdapter.ViewHolder> {

    private Context context;
    /**
     * Owned copy of the rows; setItems copies references into it, so the caller's list can change
     * afterwards without affecting what is shown.
     */
    private List<MyCourseItem> items = new ArrayList<MyCourseItem>();


    public static class MyCourseItem {
        public List<String> images;
        public String title;
        public String summary;
        public float progress;
        public int unitCount;
        public int lessonCount;
        public boolean learning = false;
        public boolean finished = false;
        /**
         * Defaults to true, so an item whose active flag is never set can still show the finish
         * title once finished.
         */
        public boolean active = true;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.course_cover)
        public ImageView ivLogo;

        @Bind(R.id.unit_and_lesson)
        public TextView tvUnitAndLesson;

        @Bind(R.id.title)
        public TextView tvTitle;

        @Bind(R.id.summary)
        public TextView tvSummary;

        @Bind(R.id.progress)
        public TextView tvProgress;

        @Bind(R.id.finish_title)
        public TextView tvFinishTitle;

        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }


    public MyCourseAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list leaves the current rows in place; an empty list clears them.
     */
    public void setItems(List<MyCourseItem> result) {
        if (result != null) {
            items.clear();
            items.addAll(result);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_course, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MyCourseItem item = items.get(position);
        ImageLoader.load(context, holder.ivLogo, item.images);
        holder.tvTitle.setText(item.title);
        holder.tvSummary.setText(item.summary);
        // Progress here is scaled by 100 before printing, so a value of 0.875 shows 87.5%.
        if (item.learning) {
            holder.tvProgress.setVisibility(View.VISIBLE);
            holder.tvProgress.setText(String.format("已完成%.1f%%", 100 * item.progress));
        } else {
            // Reset to GONE explicitly since a recycled holder may still show an earlier item's
            // progress.
            holder.tvProgress.setVisibility(View.GONE);
        }
        // The finish title is shown only when an item is both finished and active; finished true
        // with active false hides it.
        if (!item.finished || !item.active) {
            holder.tvFinishTitle.setVisibility(View.GONE);
        } else {
            holder.tvFinishTitle.setVisibility(View.VISIBLE);
        }
        holder.tvUnitAndLesson.setText(String.format("共%s单元，%s节课", item.unitCount, item.lessonCount));
        // The listener captures the position at bind time, which stays valid as long as the list
        // changes only through setItems.
        holder.rootView.setOnClickListener(new MyCourseItemClickListener(this, position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
