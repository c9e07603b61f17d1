/*
 * Binds ListenNote items to rows inflated from item_listen_note_category. Each holder looks up its
 * cover and title views once, and each bind sets the title text and has Glide load the cover URL
 * into the image; getItem and context come from BaseRecyclerAdapter.
 */
package notecategory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.ListenNote;

/**
 * The rows of the note categories: each book or level that has notes, with its cover and title; a
 * tap goes to the item click listener.
 */
public class NoteCategoryAdapter extends BaseRecyclerAdapter<NoteCategoryAdapter.Holder,
        BaseRecyclerAdapter.OnItemClickListener, ListenNote> {

    public NoteCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the row itself, while the row still gets
        // layout params from the parent.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_listen_note_category, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ListenNote note = getItem(position);
        if (note == null) {
            // A null item leaves the row as it was last bound.
            return;
        }
        holder.title.setText(note.title);
        // Glide ties the load to the context's lifecycle and replaces any earlier request on this
        // ImageView, so a recycled row does not receive the previous item's cover.
        Glide.with(context).load(note.coverUrl).into(holder.cover);
    }

    public class Holder extends BaseRecyclerAdapter.ItemViewHolder {
        final ImageView cover;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.title);
        }
    }
}
