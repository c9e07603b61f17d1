/*
 * Hands out course-page tasks; each call returns a new task that has not yet been started.
 */
package courseapi;

import task.PendingTask;

/** The course page's calls that run as tasks (b3.ApiFactory hands out one instance). */
public class CourseApi {

    /** A new redeem task, started with the code to redeem. */
    public PendingTask request() {
        return new PendingTask();
    }
}
