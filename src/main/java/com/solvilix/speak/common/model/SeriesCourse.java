/*
 * Links a series, by seriesId, to one course entry. The nested Course holds the title, summary,
 * cover image URLs, a double progress value and an integer status.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public class SeriesCourse extends Model {

    public String seriesId;
    public String id;
    public Course course;

    /**
     * Being a static nested class, Course can be created without an enclosing SeriesCourse.
     */
    public static class Course extends Model {
        public String id;
        public String title;
        public String summary;
        public List<String> coverUrls;
        public double progress;
        public int status;

        public Course() {
            MethodTrace.enter(1362);
            MethodTrace.exit(1362);
        }
    }

    public SeriesCourse() {
        MethodTrace.enter(1257);
        MethodTrace.exit(1257);
    }
}
