/*
 * Supplies cells for book categories, each with a title and a local drawable. setTags copies a
 * non-null list and refreshes, and getView recycles cells through a holder kept in the view tag.
 * Each newly inflated cell has its height forced to the imageHeight given at construction.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.BookTag;

import java.util.ArrayList;
import java.util.List;

public class BookTagAdapter extends BaseAdapter {

    private List<BookTag> tags = new ArrayList<>();
    private LayoutInflater inflater;
    private int imageHeight;

    public BookTagAdapter(Context context, int imageHeight) {
        inflater = LayoutInflater.from(context);
        this.imageHeight = imageHeight;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public BookTag getItem(int position) {
        if (position >= 0 && position < tags.size()) {
            return tags.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookTagViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new BookTagViewHolder();
            // Inflating with the parent but not attaching gives the root layout params, which the
            // next lines need in order to override the height. Recycled cells keep the height set
            // here.
            convertView = inflater.inflate(R.layout.item_book_category, parent, false);
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            params.height = imageHeight;
            convertView.setLayoutParams(params);

            viewHolder.titleView = (TextView) convertView.findViewById(R.id.book_title);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.book_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BookTagViewHolder) convertView.getTag();
        }
        final BookTag tag = getItem(position);
        // Positions outside the list leave the recycled cell's previous title and icon in place.
        if (tag != null) {
            BookTag t = tags.get(position);
            viewHolder.titleView.setText(t.tag);
            viewHolder.iconView.setImageDrawable(t.drawable);
        }
        return convertView;
    }


    private class BookTagViewHolder {
        private TextView titleView;
        private ImageView iconView;
    }

    /**
     * Null is ignored and keeps the current tags.
     */
    public void setTags(List<BookTag> tags) {
        if (tags != null) {
            this.tags.clear();
            this.tags.addAll(tags);
            notifyDataSetChanged();
        }
    }
}
