/*
 * Series model holding an id, a name and an intro text.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

@Keep
public class Series {
    public Series() {
        MethodTrace.enter(15682);
        MethodTrace.exit(15682);
    }

    public String id;

    public String name;

    public String intro;
}
