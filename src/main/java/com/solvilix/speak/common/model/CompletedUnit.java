/*
 * Reply of fetchCompletedUnit, holding a unit id and a course id as the server sends them.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

public class CompletedUnit extends Model {
    public String unitId;
    public String courseId;

    public CompletedUnit() {
        MethodTrace.enter(1288);
        MethodTrace.exit(1288);
    }
}
