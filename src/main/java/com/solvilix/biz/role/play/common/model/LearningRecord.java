/*
 * State of one practice session: the chosen package and role, the elapsed time, which starts at
 * zero, and a map of per-line Records that starts empty.
 */
package com.solvilix.biz.role.play.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录一次练习
 */

public class LearningRecord extends Model {
    public LearningPackage learningPackage;

    public Role currentRole;

    public long usedTime = 0;

    public Map<String, Record> answers = new HashMap<String, Record>();

    public LearningRecord() {
        MethodTrace.enter(15866);
        MethodTrace.exit(15866);
    }
}
