/*
 * Keeps its own copy of the role items and binds each one to an inflated item_story_role view,
 * with Glide loading a circle-cropped avatar. Taps go to an OnRoleClickListener with the position
 * read at click time. setItems replaces the list, and it posts the one-shot RoleSelectCallback to
 * the main thread the first time a selected item arrives after a callback was set.
 */
package roleadapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvilix.speak.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The story's roles in a row, each its avatar and name; a tap is reported with its position. When
 * the items are set again with one of them selected, the selection shows and the select callback
 * hears it once, after the list has drawn it.
 */
public class RoleAdapter extends RecyclerView.Adapter<RoleAdapter.RoleHolder> {

    public interface OnRoleClickListener {
        void onRoleClick(int position);
    }

    public interface RoleSelectCallback {
        void onSelected();
    }

    public static class RoleItem {
        public boolean selected;
        public String id;
        public String name;
        public String avatar;
    }

    private final Context context;
    private final List<RoleItem> items = new ArrayList<>();
    /**
     * Main-looper handler, so the select callback runs in a later main-thread message rather than
     * inside setItems.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRoleClickListener onRoleClickListener;
    /**
     * One-shot: it is cleared when posted, so it fires at most once for each setSelectCallback
     * call.
     */
    private RoleSelectCallback selectCallback;

    public RoleAdapter(Context context) {
        this.context = context;
    }

    public void setOnRoleClickListener(OnRoleClickListener listener) {
        this.onRoleClickListener = listener;
    }

    public void setSelectCallback(RoleSelectCallback callback) {
        this.selectCallback = callback;
    }

    public void setItems(List<RoleItem> list) {
        items.clear();
        // The entries are copied into items, so later changes to the caller's list are not seen
        // until setItems is called again.
        items.addAll(list);
        notifyDataSetChanged();
        for (RoleItem item : items) {
            if (item.selected && selectCallback != null) {
                final RoleSelectCallback callback = selectCallback;
                // Cleared before posting, so a second setItems before the Runnable runs cannot
                // post the callback twice.
                selectCallback = null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSelected();
                    }
                });
                // Only the first selected item counts, because one post is enough.
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RoleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoleHolder(LayoutInflater.from(context).inflate(R.layout.item_story_role, parent, false));
    }

    @Override
    public void onBindViewHolder(final RoleHolder holder, int position) {
        RoleItem item = items.get(position);
        holder.name.setText(item.name);
        // The selection shows only through the item view's selected state.
        holder.itemView.setSelected(item.selected);
        Glide.with(context).load(item.avatar).circleCrop().into(holder.avatar);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRoleClickListener != null) {
                    // The position is read when the tap happens, so it stays right after items
                    // move; it is RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
                    onRoleClickListener.onRoleClick(holder.getAdapterPosition());
                }
            }
        });
    }

    static class RoleHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        RoleHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_role_avatar);
            name = view.findViewById(R.id.tv_role_name);
        }
    }
}
