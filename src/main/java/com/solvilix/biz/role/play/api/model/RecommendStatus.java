/*
 * Reply of fetchRecommendStatus; STATE_PUBLISHED holds the status value 1 to compare against.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

@Keep
public class RecommendStatus {
    public RecommendStatus() {
        MethodTrace.enter(15676);
        MethodTrace.exit(15676);
    }

    public int status;

    public static final int STATE_PUBLISHED = 1;
}
