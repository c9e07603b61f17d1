/*
 * Shows a list of comment rows in a RecyclerView and reports taps back through a listener. Callers
 * fill it with setItems to replace the rows or addItems to append a page. Each bind copies a
 * CommentItem's strings into the row's views, loads the avatar with a round crop, and wires two
 * click handlers. The listener can be set or changed at any time, because the handlers read the
 * field when a row is tapped, not when it is bound.
 */
package k7;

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

/** The comments on a role play lesson: the author's avatar and name, the time and the text. */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    public interface OnCommentActionListener {
        void onVoteClick(int position);

        void onItemClick(int position);
    }

    public static class CommentItem {
        public String avatarUrl;
        public String nickname;
        public String time;
        public String content;
    }

    private final Context context;
    /**
     * The adapter keeps its own list. setItems and addItems copy the references out of the
     * caller's list, so later changes to that list do not show until one of them is called again.
     */
    private final List<CommentItem> items = new ArrayList<>();
    private OnCommentActionListener listener;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<CommentItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItems(List<CommentItem> list) {
        // The start position is taken before appending. With 10 rows and 5 new ones, rows 10 to 14
        // are announced as inserted, so the old rows are not rebound.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.biz_role_play_item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CommentItem item = items.get(position);
        holder.nickname.setText(item.nickname);
        holder.time.setText(item.time);
        holder.content.setText(item.content);
        GlideImageLoader.with(context).load(item.avatarUrl).circleCrop().into(holder.avatar).start();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, not captured at bind, so it stays
                // correct after inserts above the row. It is NO_POSITION (-1) while the row is
                // being removed.
                if (listener != null) listener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the avatar reports onVoteClick, not onItemClick, with the same tap-time
                // position.
                if (listener != null) listener.onVoteClick(holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname;
        final TextView time;
        final TextView content;

        ViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.role_play_comment_avatar);
            nickname = view.findViewById(R.id.role_play_comment_nickname);
            time = view.findViewById(R.id.role_play_comment_time);
            content = view.findViewById(R.id.role_play_comment_content);
        }
    }
}
