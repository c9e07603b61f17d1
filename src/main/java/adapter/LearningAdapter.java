/*
 * Keeps its own list of ListItems and picks one of three layouts by each item's type, using plain
 * anonymous ViewHolders and finding views on every bind. A full bind fills the main role line, a
 * character line or the loading row, chosen by the item's class. A partial bind whose first
 * payload is a ProgressInfo rewrites only the main role line's duration text through bindProgress.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.role.play.study.learning.adapter.data.MainRoleData;
import com.solvilix.speak.R;

import java.util.ArrayList;
import java.util.List;

import items.CharacterItem;
import items.LoadingItem;
import items.SelectableItem;
import progress.ProgressInfo;

/**
 * The role play learning list: the lines of the user's role (with their state and grade), the
 * lines of the other roles, and a loading row.
 */
public class LearningAdapter<T extends ListItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Owned by the adapter: setItems copies the given list in, so later changes to the caller's
     * list do not show.
     */
    private final List<ListItem> items = new ArrayList<>();

    public LearningAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<? extends ListItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void appendData(ListItemData data) {
        int start = items.size();
        items.addAll(data.items);
        // Only the new range is reported. Example: 8 rows plus 4 gives notifyItemRangeInserted(8,
        // 4).
        notifyItemRangeInserted(start, data.items.size());
    }

    public ListItem getItem(int position) {
        // Returns null out of range instead of throwing; getItemViewType and the bind methods
        // index the list directly.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than main role or character gets the loading layout.
        int layout = viewType == SelectableItem.TYPE_MAIN_ROLE ? R.layout.biz_role_play_item_learning_main
                : viewType == SelectableItem.TYPE_CHARACTER ? R.layout.biz_role_play_item_learning_character
                : R.layout.biz_role_play_item_learning_loading;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        ListItem item = items.get(position);
        // Only the first payload is checked; any other payload, or a ProgressInfo for another kind
        // of item, falls back to a full bind.
        if (!payloads.isEmpty() && payloads.get(0) instanceof ProgressInfo && item instanceof MainRoleData) {
            bindProgress(holder.itemView, (MainRoleData) item, ((ProgressInfo) payloads.get(0)).progress);
            return;
        }
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListItem item = items.get(position);
        View view = holder.itemView;
        if (item instanceof SelectableItem) {
            // Unfocused selectable rows are drawn at 60% opacity.
            view.setAlpha(((SelectableItem) item).focused ? 1f : 0.6f);
        }
        if (item instanceof MainRoleData) {
            MainRoleData data = (MainRoleData) item;
            ((TextView) view.findViewById(R.id.role_play_learning_text)).setText(data.text);
            ((TextView) view.findViewById(R.id.role_play_learning_score)).setText(data.state == RoleDataHelper.STATE_RESULT ? String.valueOf(data.score) : "");
            ((TextView) view.findViewById(R.id.role_play_learning_state)).setText(stateText(data.state));
            // playProgress is cut to an int of milliseconds, the unit bindProgress reads.
            bindProgress(view, data, (int) data.playProgress);
        } else if (item instanceof CharacterItem) {
            CharacterItem data = (CharacterItem) item;
            ((TextView) view.findViewById(R.id.role_play_learning_text)).setText(data.text);
            ((TextView) view.findViewById(R.id.role_nickname)).setText(data.nickname);
            ((TextView) view.findViewById(R.id.role_play_learning_state)).setText(data.playing ? "播放中" : "");
            GlideImageLoader.with(context).load(data.avatarUrl).circleCrop()
                    .into((ImageView) view.findViewById(R.id.role_avatar)).start();
        } else if (item instanceof LoadingItem) {
            // INVISIBLE keeps the row's space while nothing is loading.
            view.setVisibility(((LoadingItem) item).loading ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private static void bindProgress(View view, MainRoleData data, int progress) {
        TextView duration = view.findViewById(R.id.role_play_learning_duration);
        // During replay the text is elapsed time over the total; other states show the total
        // alone, or nothing when it is null. Example: progress 75000 with total "2:30" gives "1:15
        // / 2:30".
        if (data.state == RoleDataHelper.STATE_REPLAYING && data.durationText != null) {
            // Locale.US keeps the digits Western whatever the device locale is.
            duration.setText(String.format(java.util.Locale.US, "%d:%02d / %s", progress / 60000, progress / 1000 % 60, data.durationText));
        } else {
            duration.setText(data.durationText != null ? data.durationText : "");
        }
    }

    /**
     * Maps the main role state to its label; states with no label, such as the result state, give
     * an empty string.
     */
    private static String stateText(int state) {
        switch (state) {
            case RoleDataHelper.STATE_PLAYING:
                return "播放中";
            case RoleDataHelper.STATE_RECORDING:
                return "录音中";
            case RoleDataHelper.STATE_REPLAYING:
                return "回放中";
            default:
                return "";
        }
    }
}
