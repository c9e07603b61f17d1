/*
 * Adds nothing to CourseAdapter; it is a separate type for the all-course block, with the same
 * items, layout and clicks.
 */
package roleplayadapter;

import android.content.Context;

/** The all-course block's recommended courses: a course list's cover and title items ({@link CourseAdapter.Item}). */
public class RolePlayEntranceAllCourseAdapter extends CourseAdapter {
    public RolePlayEntranceAllCourseAdapter(Context context) {
        super(context);
    }
}
