/*
 * Picks each row's delegate by view type: 0 course, 1 plan and 2 tag header, each inflated from
 * its own layout. Other types fall to the base adapter. Course and plan rows call back through
 * OnItemActionListener with their item and, for the add or join buttons, the row's adapter
 * position.
 */
package searchlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.StudyPlan;
import com.solvilix.speak.common.model.UserCourseSlim;

import java.util.List;

import adapter.AdapterEvents;
import adapter.BaseAdapter;
import adapter.ListItem;

/**
 * The search screen's result list: the hit count header (TagDelegate), course rows (CourseDelegate) and
 * plan rows (PlanDelegate), each chosen by its item's type.
 */
public class SearchAdapter extends BaseAdapter<SearchAdapter.OnItemActionListener> {

    public SearchAdapter(Context context) {
        super(context);
    }

    /** Adds the next page's rows under the shown ones. */
    public void addItems(List<ListItem> more) {
        appendItems(more);
    }

    @Override
    protected AdapterEvents.BaseViewHolder<? extends OnItemActionListener> createViewHolder(
            LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case CourseDelegate.TYPE:
                // attachToRoot is false because the RecyclerView adds the view itself; the parent
                // only supplies layout params.
                return new CourseDelegate(inflater.inflate(R.layout.item_search_course, parent, false));
            case PlanDelegate.TYPE:
                return new PlanDelegate(inflater.inflate(R.layout.item_search_plan, parent, false));
            case TagDelegate.TYPE:
                return new TagDelegate(inflater.inflate(R.layout.item_search_tag, parent, false));
            default:
                // Any type other than 0, 1 or 2 gets the base adapter's holder.
                return super.createViewHolder(inflater, parent, viewType);
        }
    }

    public interface OnItemActionListener extends AdapterEvents.AdapterListener {

        void onCourseClick(UserCourseSlim item);

        /**
         * index is the tapped row's adapter position, read when the add button was tapped.
         */
        void onAddCourse(int index, UserCourseSlim item);

        void onPlanClick(StudyPlan item);

        /**
         * index is the tapped row's adapter position, read when the join button was tapped.
         */
        void onJoinPlan(int index, StudyPlan item);
    }
}
