/*
 * Feeds a RecyclerView from a list it owns. setData replaces that list and redraws every row, and
 * each bind fills a row inflated from the lesson item layout. A click passes the row's current
 * adapter position to the listener set through setListener.
 */
package com.solvilix.speak.course.thiz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.course.thiz.view.StoryCourseView;

import java.util.ArrayList;
import java.util.List;

/** The story course's lessons: number, Chinese title and English title; a row reports its position. */
public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.ViewHolder> {

    public interface OnLessonClickListener {
        void onLessonClick(int index);
    }

    private final Context context;
    private final List<StoryCourseView.LessonItem> items = new ArrayList<>();
    private OnLessonClickListener listener;

    public LessonAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnLessonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given lessons into the adapter's own list, so later additions or removals in the
     * caller's list are not seen; null leaves the list empty. notifyDataSetChanged then rebinds
     * every row.
     */
    public void setData(List<StoryCourseView.LessonItem> lessons) {
        items.clear();
        if (lessons != null) items.addAll(lessons);
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_story_course_lesson, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        StoryCourseView.LessonItem item = items.get(position);
        // The shown number comes from the position, not from a field of the item, and starts at 1:
        // position 0 shows 1.
        holder.number.setText(String.valueOf(position + 1));
        holder.titleCn.setText(item.titleCn);
        holder.titleEn.setText(item.titleEn);
        // Rows without an English title drop that line (GONE) instead of leaving an empty gap. The
        // explicit VISIBLE undoes this when a recycled row is rebound to an item that has one.
        holder.titleEn.setVisibility(TextUtils.isEmpty(item.titleEn) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens rather than taken from the bind, since
            // rows can move after binding. NO_POSITION means the row is no longer in the data, and
            // the click is dropped.
            int index = holder.getAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) listener.onLessonClick(index);
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView titleCn;
        final TextView titleEn;

        ViewHolder(View view) {
            super(view);
            number = view.findViewById(R.id.tv_story_lesson_number);
            titleCn = view.findViewById(R.id.tv_story_lesson_title_cn);
            titleEn = view.findViewById(R.id.tv_story_lesson_title_en);
        }
    }
}
