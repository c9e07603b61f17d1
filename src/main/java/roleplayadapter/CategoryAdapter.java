/*
 * Binds series groups to a RecyclerView, one biz_role_play_item_category row each, and builds each
 * group's course cards by hand inside the row's LinearLayout instead of using a nested adapter.
 * Clicks on the name, the more link and each card all go to one Listener. The group position is
 * read from the holder at click time, and the card index is fixed when the row is bound. setData
 * replaces the groups, and addData appends them and notifies only the new range.
 */
package roleplayadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.speak.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The role play series, one group a row: the series' name (with a "more" link) over its courses.
 * Clicks report the group's position and, for a course, its position within the group.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.GroupHolder> {

    /**
     * onGroupHeaderClick comes from the series name, onSeriesClick from the more link, and
     * onCourseItemClick from a course card.
     */
    public interface Listener {
        void onSeriesClick(int groupPos);

        void onCourseItemClick(int groupPos, int childPos);

        void onGroupHeaderClick(int groupPos);
    }

    public static class Item {
        public String name;
        public List<CourseAdapter.Item> courses;

        public Item(String name, List<CourseAdapter.Item> courses) {
            this.name = name;
            this.courses = courses;
        }
    }

    private final Context context;
    private final List<Item> items = new ArrayList<>();
    private Listener listener;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setData(List<Item> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Notifies only the appended range: with 3 groups and 2 added, positions 3 and 4 are inserted.
     * The Item objects are shared with the caller, so later changes to them show on the next bind.
     */
    public void addData(List<Item> list) {
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.biz_role_play_item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(final GroupHolder holder, int position) {
        Item item = items.get(position);
        holder.name.setText(item.name);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onGroupHeaderClick(holder.getAdapterPosition());
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSeriesClick(holder.getAdapterPosition());
            }
        });
        // Cards are rebuilt on every bind, so a recycled row never keeps cards from the group it
        // showed before.
        holder.courses.removeAllViews();
        // A null course list shows the group with no cards.
        List<CourseAdapter.Item> courses = item.courses == null ? new ArrayList<CourseAdapter.Item>() : item.courses;
        for (int i = 0; i < courses.size(); i++) {
            // The card index is captured per card, while the group position is read later from the
            // holder so it stays right after inserts.
            final int child = i;
            // Each bind inflates and loads a fresh card per course, so a group of n courses costs
            // n inflations and n image loads.
            View view = LayoutInflater.from(context).inflate(R.layout.biz_role_play_item_course, holder.courses, false);
            ((TextView) view.findViewById(R.id.role_play_course_title)).setText(courses.get(i).title);
            GlideImageLoader.with(context).urls(courses.get(i).coverUrls)
                    .into((ImageView) view.findViewById(R.id.role_play_course_cover)).start();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group position is NO_POSITION (-1) if the row is no longer bound.
                    if (listener != null) listener.onCourseItemClick(holder.getAdapterPosition(), child);
                }
            });
            holder.courses.addView(view);
        }
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView more;
        final LinearLayout courses;

        GroupHolder(View view) {
            super(view);
            name = view.findViewById(R.id.role_play_category_name);
            more = view.findViewById(R.id.role_play_category_more);
            courses = view.findViewById(R.id.role_play_category_courses);
        }
    }
}
