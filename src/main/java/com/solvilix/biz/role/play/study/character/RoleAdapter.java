/*
 * Shows one row per role, then a single confirm button row after the last role: positions 0 to n-1
 * are roles and position n is the button. The adapter keeps its own copy of the role list and
 * draws selection only from each RoleItem's flag. Clicks go out through two separate listeners, so
 * the owner changes the flag and calls setData again to move the highlight.
 */
package com.solvilix.biz.role.play.study.character;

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

/** The lesson's roles, one a row, then the button that confirms the chosen one. */
public class RoleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ROLE = 0;
    private static final int TYPE_CONFIRM = 1;

    public interface OnRoleClickListener {
        void onRoleClick(int position);
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    public static class RoleItem {
        public String avatarUrl;
        public String nickname;
        public boolean selected;
    }

    private final Context context;
    private final List<RoleItem> items = new ArrayList<>();
    private OnRoleClickListener roleClickListener;
    private OnConfirmClickListener confirmClickListener;

    public RoleAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RoleItem> list) {
        // The incoming list is copied, so later changes to the caller's list do not reach the
        // adapter until setData is called again.
        List<RoleItem> copy = new ArrayList<>(list);
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
    }

    public void setOnRoleClickListener(OnRoleClickListener listener) {
        roleClickListener = listener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        confirmClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // One more than the number of roles, for the confirm row; with an empty list the count is
        // 1 and only the button shows.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 roles, positions 0 to 2 are TYPE_ROLE and position 3 is TYPE_CONFIRM.
        return position < items.size() ? TYPE_ROLE : TYPE_CONFIRM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout; the holder is an anonymous subclass because
        // RecyclerView.ViewHolder is abstract.
        int layout = viewType == TYPE_ROLE ? R.layout.biz_role_play_item_role : R.layout.biz_role_play_item_role_confirm;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CONFIRM) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmClickListener != null) confirmClickListener.onConfirmClick();
                }
            });
            // Returns before items.get, which would be out of range at the confirm position.
            return;
        }
        RoleItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.role_nickname)).setText(item.nickname);
        // Selection is applied twice: as the view's selected state and as a background color
        // chosen from the same flag.
        holder.itemView.setSelected(item.selected);
        holder.itemView.setBackgroundColor(item.selected ? 0xFFE3F6F1 : 0xFFFFFFFF);
        GlideImageLoader.with(context).load(item.avatarUrl).circleCrop()
                .into((ImageView) holder.itemView.findViewById(R.id.role_avatar)).start();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the holder's current adapter position, which is -1 (NO_POSITION) if the
                // row is being removed.
                if (roleClickListener != null) roleClickListener.onRoleClick(holder.getAdapterPosition());
            }
        });
    }
}
