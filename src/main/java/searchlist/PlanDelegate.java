/*
 * Binds a search plan row and forwards its taps to the adapter's listener. The click handlers are
 * set once and read the plan field, so they act on the item last bound here.
 */
package searchlist;

import android.view.View;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.StudyPlan;

import adapter.DelegateManager;
import adapter.ListItem;

/**
 * A study plan in the search results: its title and description; tapping opens it, and its button
 * joins it unless the user has (userStatus 1).
 */
public class PlanDelegate extends DelegateManager<ListItem, SearchAdapter.OnItemActionListener> {

    public static final int TYPE = 1;

    private final TextView title;
    private final TextView description;
    private final TextView join;
    /**
     * Null until the first bind; until then the click handlers ignore taps.
     */
    private StudyPlan plan;

    public PlanDelegate(View itemView) {
        super(itemView);
        title = findView(R.id.title);
        description = findView(R.id.description);
        join = findView(R.id.tv_search_action);
        itemView.setOnClickListener(v -> {
            if (getListener() != null && plan != null) {
                getListener().onPlanClick(plan);
            }
        });
        join.setOnClickListener(v -> {
            // Only userStatus 1 counts as joined, matching bind; any other value, 0 included, lets
            // the join through.
            if (getListener() != null && plan != null && plan.userStatus != 1) {
                // The adapter position is read at tap time, so it matches the row's current place
                // in the list.
                getListener().onJoinPlan(getAdapterPosition(), plan);
            }
        });
    }

    @Override
    public void bind(ListItem item) {
        // Items of type 1 must be PlanItem, or this cast throws.
        plan = ((PlanItem) item).getPlan();
        title.setText(plan.title);
        description.setText(plan.description);
        boolean joined = plan.userStatus == 1;
        join.setText(joined ? R.string.listen_search_plan_joined : R.string.listen_search_join_plan);
        join.setEnabled(!joined);
    }

    public static class PlanItem extends ListItem {
        private final StudyPlan plan;

        public PlanItem(StudyPlan plan) {
            // TYPE 1 makes SearchAdapter.createViewHolder pair this item with PlanDelegate.
            super(TYPE);
            this.plan = plan;
        }

        public StudyPlan getPlan() {
            return plan;
        }
    }
}
