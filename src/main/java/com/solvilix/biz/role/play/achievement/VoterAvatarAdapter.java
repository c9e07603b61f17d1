/*
 * Keeps its own list of avatar items and binds each one to a row whose root view is the ImageView
 * itself. setItems replaces the whole list and redraws every row. addItems appends a batch and
 * announces only the inserted range, so earlier rows are not rebound.
 */
package com.solvilix.biz.role.play.achievement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.speak.R;

import java.util.ArrayList;
import java.util.List;

/** The avatars of the users who liked a work. */
public class VoterAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class AvatarItem {
        public String avatar;
    }

    private final Context context;
    private final List<AvatarItem> items = new ArrayList<>();

    public VoterAvatarAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<AvatarItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItems(List<AvatarItem> list) {
        int start = items.size();
        items.addAll(list);
        // start is the old size, so appending 3 items to 10 reports positions 10 to 12 as
        // inserted.
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout's root must be an ImageView, because onBindViewHolder casts itemView
        // to one; the holder is an anonymous subclass because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.biz_role_play_item_voter_avatar, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GlideImageLoader.with(context).load(items.get(position).avatar).circleCrop()
                .into((ImageView) holder.itemView).start();
    }
}
