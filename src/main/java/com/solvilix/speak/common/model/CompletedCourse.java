/*
 * Reply of fetchCompletedCourse, holding the latest completed course id and a category id.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

public class CompletedCourse extends Model {
    public String courseId;
    public String categoryId;

    public CompletedCourse() {
        MethodTrace.enter(1358);
        MethodTrace.exit(1358);
    }
}
