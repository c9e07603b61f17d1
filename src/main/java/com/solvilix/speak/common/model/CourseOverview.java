/*
 * One category block from fetchCourseOverviews: the category header and the course summaries
 * listed under it.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public class CourseOverview extends Model {
    public Category category;
    public List<CourseSummary> objects;

    public CourseOverview() {
        MethodTrace.enter(1385);
        MethodTrace.exit(1385);
    }

    /**
     * coursesCount comes straight from the server and is not derived from the objects list.
     */
    public class Category extends Model {
        public String id;
        public String name;
        public int coursesCount;

        public Category() {
            MethodTrace.enter(1359);
            MethodTrace.exit(1359);
        }
    }

    /**
     * Catalogue fields only: unlike BriefCourse it has a description but no progress, status or
     * publish status.
     */
    public class CourseSummary extends Model {
        public String id;
        public String title;
        public int courseType;
        public List<String> coverUrls;
        public String summary;
        public String description;
        public int unitsCount;
        public int lessonsCount;
        public int difficulty;
        public String categoryId;
        public int accent;

        public CourseSummary() {
            MethodTrace.enter(1303);
            MethodTrace.exit(1303);
        }
    }
}
