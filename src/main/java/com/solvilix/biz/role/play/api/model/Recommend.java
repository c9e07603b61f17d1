/*
 * Recommendation entry from fetchRecommendPage, wrapping a single Course.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

@Keep
public class Recommend {
    public Recommend() {
        MethodTrace.enter(15674);
        MethodTrace.exit(15674);
    }

    public Course course;
}
