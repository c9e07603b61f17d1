/*
 * Binds a search course row and forwards its taps to the adapter's listener. The click handlers
 * are set once in the constructor and read the course field, so they always act on the item last
 * bound to this row.
 */
package searchlist;

import android.view.View;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UserCourseSlim;

import adapter.DelegateManager;
import adapter.ListItem;

/**
 * A course found by the search: its title and description; tapping opens it, and its button adds it
 * to the user's courses until it is added.
 */
public class CourseDelegate extends DelegateManager<ListItem, SearchAdapter.OnItemActionListener> {

    public static final int TYPE = 0;

    private final TextView title;
    private final TextView description;
    private final TextView add;
    /**
     * Null until the first bind; until then the click handlers ignore taps.
     */
    private UserCourseSlim course;

    public CourseDelegate(View itemView) {
        super(itemView);
        title = findView(R.id.title);
        description = findView(R.id.description);
        add = findView(R.id.tv_search_action);
        itemView.setOnClickListener(v -> {
            if (getListener() != null && course != null) {
                getListener().onCourseClick(course);
            }
        });
        add.setOnClickListener(v -> {
            // A subscribed course does nothing here even if the button were enabled, besides the
            // disabled button set in bind.
            if (getListener() != null && course != null && !course.hasSubscribed) {
                // The adapter position is read at tap time, so it matches the row even after items
                // above it changed.
                getListener().onAddCourse(getAdapterPosition(), course);
            }
        });
    }

    @Override
    public void bind(ListItem item) {
        // Items of type 0 must be CourseItem, or this cast throws.
        course = ((CourseItem) item).getCourse();
        title.setText(course.title);
        description.setText(course.description);
        add.setText(course.hasSubscribed ? R.string.listen_search_course_added : R.string.listen_search_add_course);
        add.setEnabled(!course.hasSubscribed);
    }

    public static class CourseItem extends ListItem {
        private final UserCourseSlim course;

        public CourseItem(UserCourseSlim course) {
            // TYPE 0 makes SearchAdapter.createViewHolder pair this item with CourseDelegate.
            super(TYPE);
            this.course = course;
        }

        public UserCourseSlim getCourse() {
            return course;
        }
    }
}
