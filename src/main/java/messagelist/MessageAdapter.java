/*
 * Keeps its own list of AdapterItem rows: setItems replaces it and redraws everything, while
 * addItems appends and tells RecyclerView only about the new range. View type 2 gets the message
 * layout and a click listener, and every other type gets the empty layout. Binding fills only
 * MessageItem rows.
 */
package messagelist;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.op.R;

import java.util.ArrayList;
import java.util.List;

import listadapter.AdapterItem;

/**
 * The message center list: MessageItem rows show time, title and text, unread ones with a dot;
 * any other item shows the empty hint. Clicks report the adapter position.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<AdapterItem> items = new ArrayList<>();
    private OnItemClickListener listener;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<AdapterItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void addItems(List<AdapterItem> more) {
        // The insert is announced from the old size, so adding 5 rows to 20 notifies positions 20
        // to 24.
        int start = items.size();
        items.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    public List<AdapterItem> getItems() {
        // Returns the adapter's own list, not a copy, so changes made through it reach the screen
        // only after a notify call.
        return items;
    }

    public AdapterItem getItem(int position) {
        // Out-of-range positions, such as -1 for a row no longer in the adapter, give null instead
        // of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 2 ? R.layout.biz_message_item_message_center : R.layout.biz_message_item_message_center_empty;
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(
                LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
        if (viewType == 2) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time, so it stays right after inserts
                        // above the row. It can be -1 while the row is being removed, and getItem
                        // turns that into null.
                        listener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdapterItem item = items.get(position);
        if (!(item instanceof MessageViewItems.MessageItem)) {
            return;
        }
        MessageViewItems.MessageItem msg = (MessageViewItems.MessageItem) item;
        View v = holder.itemView;
        ((TextView) v.findViewById(R.id.tv_message_center_item_time)).setText(msg.createdAt);
        ((TextView) v.findViewById(R.id.tv_message_center_item_title)).setText(msg.title);
        ((TextView) v.findViewById(R.id.tv_message_center_item_content)).setText(
                msg.contentHtml == null ? "" : Html.fromHtml(msg.contentHtml));
        // The dot is set either way on every bind because holders are reused for other rows.
        v.findViewById(R.id.v_message_center_item_unread).setVisibility(msg.isUnread() ? View.VISIBLE : View.GONE);
    }
}
