/*
 * Shows course items, each a cover and a title, on top of BaseRecyclerAdapter, which supplies the
 * listener, getItem, setItems and addItems used here. This class only inflates the card layout and
 * fills its two views. setData and addData pass straight through to the base class.
 */
package roleplayadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.speak.R;

import java.util.List;

/** The role play courses, a cover and a title each; a click reports the item's position. */
public class CourseAdapter extends BaseRecyclerAdapter<CourseAdapter.ViewHolder, BaseRecyclerAdapter.OnItemClickListener, CourseAdapter.Item> {

    public static class Item {
        public String title;
        public List<String> coverUrls;

        public Item(String title, List<String> coverUrls) {
            this.title = title;
            this.coverUrls = coverUrls;
        }
    }

    public CourseAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setListener(listener);
    }

    public void setData(List<Item> items) {
        setItems(items);
    }

    public void addData(List<Item> items) {
        addItems(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same layout and view ids as CategoryAdapter's course cards, so a change to that
        // layout affects both.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.biz_role_play_item_course, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Item item = getItem(position);
        holder.title.setText(item.title);
        // The cover takes a list of URLs, which GlideImageLoader is given whole.
        GlideImageLoader.with(context).urls(item.coverUrls).into(holder.cover).start();
    }

    /**
     * An inner, not static, class because it extends the base adapter's inner ItemViewHolder,
     * which needs an enclosing adapter instance.
     */
    public class ViewHolder extends BaseRecyclerAdapter<ViewHolder, OnItemClickListener, Item>.ItemViewHolder {
        final ImageView cover;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.role_play_course_cover);
            title = view.findViewById(R.id.role_play_course_title);
        }
    }
}
