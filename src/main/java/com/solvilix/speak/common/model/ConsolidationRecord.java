/*
 * Pairs a lesson id with a list of sentence ids; like the other models here, it carries data only.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public class ConsolidationRecord extends Model {
    public String lessonId;
    public List<String> sentenceIds;

    public ConsolidationRecord() {
        MethodTrace.enter(1348);
        MethodTrace.exit(1348);
    }
}
