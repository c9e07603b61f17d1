/*
 * Adapts a list of Rows to a RecyclerView, binding each row's two texts and a circle-cropped
 * image, and reports clicks by adapter position. setRows replaces the rows and marks the adapter
 * as loaded; addRows appends rows. Only after it is loaded, with no rows and an EmptyState given,
 * does it show a single empty item instead of rows.
 */
package com.solvilix.biz.studyroom.common.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.speak.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The study room's simple lists (users, posts): a picture, a line and a smaller line a row; with
 * no rows it shows its empty state.
 */
public class StudyRoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnRowClickListener {
        void onRowClick(int position);
    }

    public static class Row {
        public String imageUrl;
        public String title;
        public String subtitle;

        public Row(String imageUrl, String title, String subtitle) {
            this.imageUrl = imageUrl;
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    private static final int TYPE_ROW = 0;
    private static final int TYPE_EMPTY = 1;

    private final Context context;
    private final EmptyState emptyState;
    private final List<Row> rows = new ArrayList<>();
    /**
     * False until the first setRows, so the empty item can't appear before any data has arrived.
     */
    private boolean loaded;
    private OnRowClickListener listener;

    public StudyRoomListAdapter(Context context, EmptyState emptyState) {
        this.context = context;
        this.emptyState = emptyState;
    }

    public void setListener(OnRowClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all rows and redraws the whole list. An empty list switches on the empty item when
     * an EmptyState was given.
     */
    public void setRows(List<Row> list) {
        loaded = true;
        rows.clear();
        rows.addAll(list);
        notifyDataSetChanged();
    }

    public void addRows(List<Row> list) {
        int start = rows.size();
        rows.addAll(list);
        // Only the new range is announced, so rows already on screen aren't rebound.
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        // With no rows, the count is 1 (the empty item) when loaded and emptyState are both set,
        // and 0 otherwise. For example, setRows of an empty list with an EmptyState gives 1, while
        // a fresh adapter gives 0.
        return rows.isEmpty() ? (loaded && emptyState != null ? 1 : 0) : rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.isEmpty() ? TYPE_EMPTY : TYPE_ROW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ROW ? R.layout.biz_studyroom_item_list_row : R.layout.biz_studyroom_item_list_empty;
        // Uses an anonymous subclass because RecyclerView.ViewHolder is abstract; child views are
        // looked up again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == TYPE_EMPTY) {
            ((ImageView) view.findViewById(R.id.biz_studyroom_empty_icon)).setImageResource(emptyState.iconRes);
            ((TextView) view.findViewById(R.id.biz_studyroom_empty_title)).setText(emptyState.title);
            ((TextView) view.findViewById(R.id.biz_studyroom_empty_subtitle)).setText(emptyState.subtitle);
            return;
        }
        Row row = rows.get(position);
        ((TextView) view.findViewById(R.id.biz_studyroom_row_title)).setText(row.title);
        ((TextView) view.findViewById(R.id.biz_studyroom_row_subtitle)).setText(row.subtitle);
        GlideImageLoader.with(context).load(row.imageUrl).circleCrop()
                .into((ImageView) view.findViewById(R.id.biz_studyroom_row_image)).start();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows may have been inserted since
                // binding. It can be NO_POSITION (-1), which the listener has to check for.
                if (listener != null) listener.onRowClick(holder.getAdapterPosition());
            }
        });
    }
}
