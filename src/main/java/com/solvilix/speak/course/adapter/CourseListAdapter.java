/*
 * Shows a list of courses in a RecyclerView, one item_course row per CourseItem. setItems replaces
 * the backing list and triggers a full rebind; onCreateViewHolder inflates a row and the
 * ViewHolder constructor binds its views through ButterKnife. onBindViewHolder then fills that row
 * from the item at its position and attaches a click listener carrying this adapter and the
 * position. Item ids are simply positions, so they do not follow an item when the list is
 * replaced.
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

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.ViewHolder> {

    private Context context;

    /**
     * The adapter's own copy of the rows; setItems copies element references into it, so later
     * changes to the caller's list are not seen until setItems is called again.
     */
    private List<CourseItem> items = new ArrayList<CourseItem>();

    public static class CourseItem {
        public List<String> images;
        public String title;
        public String summary;
        public float progress;
        public int unitCount;
        public int lessonCount;
        public boolean finished = false;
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

        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }

    }

    public CourseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears every row.
     */
    public void setItems(List<CourseItem> result) {
        if (result != null) {
            items.clear();
            items.addAll(result);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_course, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CourseItem item = items.get(position);
        ImageLoader.load(context, holder.ivLogo, item.images);
        holder.tvTitle.setText(item.title);
        holder.tvSummary.setText(item.summary);
        // Progress is printed as given with one decimal and a literal percent sign, so a progress
        // of 87.5 shows 87.5%.
        if (item.finished) {
            holder.tvProgress.setVisibility(View.VISIBLE);
            holder.tvProgress.setText(String.format("已完成%.1f%%", item.progress));
        } else {
            // GONE collapses the space. Resetting it here is needed because holders are recycled,
            // otherwise a reused row could keep showing an earlier item's progress.
            holder.tvProgress.setVisibility(View.GONE);
        }
        // Both counts go in through %s, so 3 units and 12 lessons print as 3 and 12 in the text.
        holder.tvUnitAndLesson.setText(String.format("共%s单元，%s节课", item.unitCount, item.lessonCount));
        // A new listener is created on every bind and captures the position at bind time; this
        // stays correct because the list only changes through setItems, which rebinds all rows.
        holder.rootView.setOnClickListener(new CourseItemClickListener(this, position));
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
