/*
 * Entry of fetchSeriesCourse, wrapping a single Course.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

@Keep
public class SeriesCourse {
    public SeriesCourse() {
        MethodTrace.enter(15683);
        MethodTrace.exit(15683);
    }

    public Course course;
}
