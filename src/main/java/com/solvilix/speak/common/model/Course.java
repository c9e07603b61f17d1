/*
 * Full course detail from fetchCourse, with price, comment count, unit summaries and share data;
 * progress also serves as the purchase flag.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public class Course extends Model {
    public int courseType;
    public String id;
    public List<String> coverUrls;
    public String title;
    public int price;
    public int commentsCount;
    public String summary;
    public String description;
    public String content;
    public List<BriefUnit> units;
    public int unitsCount;
    public String categoryId;
    public int lessonsCount;
    public String currentUnitId;
    public float progress;
    public String shareText;
    public Unit.Share shareUrls;

    public Course() {
        MethodTrace.enter(1283);
        MethodTrace.exit(1283);
    }

    /**
     * A negative progress marks a course not yet bought: -1 gives false, while 0.0 and any higher
     * value give true.
     */
    public boolean isPurchased() {
        MethodTrace.enter(1284);
        boolean z = this.progress >= 0.0f;
        MethodTrace.exit(1284);
        return z;
    }

    /**
     * Uses the same threshold as BriefCourse.isFinish, so a course with progress 1.0 is both
     * purchased and finished.
     */
    public boolean isFinished() {
        MethodTrace.enter(1285);
        boolean z = this.progress >= 1.0f;
        MethodTrace.exit(1285);
        return z;
    }
}
