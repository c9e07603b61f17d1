/*
 * One page of lessons from fetchLessonPage, with its ipp, page number, total and lesson list.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

@Keep
public class LessonPage {
    public LessonPage() {
        MethodTrace.enter(15670);
        MethodTrace.exit(15670);
    }

    public int ipp;

    public int page;

    public int total;

    public List<Lesson> objects;
}
