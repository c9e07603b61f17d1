/*
 * isStaff short-circuits the test, so for staff the lesson is never read and may even be null.
 */
package util;

import com.solvilix.api.roleplay.model.Lesson;

/** Which role play lessons a user sees: published ones, and for staff all of them. */
public class LessonUtils {

    public static boolean isVisible(Lesson lesson, boolean isStaff) {
        return isStaff || lesson.isPublished();
    }
}
