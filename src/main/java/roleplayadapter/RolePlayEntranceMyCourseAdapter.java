/*
 * Adds nothing to CourseAdapter; it is a separate type for the my-course block, with the same
 * items, layout and clicks.
 */
package roleplayadapter;

import android.content.Context;

/** The my-course block's courses: a course list's cover and title items ({@link CourseAdapter.Item}). */
public class RolePlayEntranceMyCourseAdapter extends CourseAdapter {
    public RolePlayEntranceMyCourseAdapter(Context context) {
        super(context);
    }
}
