/*
 * List entry for a course inside a CoursePage, carrying catalogue fields, the user's progress and
 * a publish status whose three values the constants name.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public class BriefCourse extends Model {
    public static final int PUBLISH_STATUS_NONE = 0;
    public static final int PUBLISH_STSTUS_AVALIABLE = 1;
    public static final int PUBLISH_STATUS_PREVIEW = 2;

    public String id;
    public String title;
    public String categoryId;
    public List<String> coverUrls;
    public int courseType;
    public String summary;
    public int unitsCount;
    public int lessonsCount;
    public int difficulty;
    public int accent;
    public float progress;
    public int status;
    public int publishStatus; // 0-未发布，1-已发布，2-预览

    public BriefCourse() {
        MethodTrace.enter(1375);
        MethodTrace.exit(1375);
    }

    /**
     * Finished once progress reaches 1.0: 0.99 gives false, 1.0 and above give true.
     */
    public boolean isFinish() {
        MethodTrace.enter(1376);
        boolean z = this.progress >= 1.0f;
        MethodTrace.exit(1376);
        return z;
    }
}
