/*
 * Carries the graded sections' ids in the list as given; receivers reload on it.
 */
package com.solvilix.biz.exam.training.common.event;

import java.util.List;

/** Posted when sections were graded (their ids); the exam screens reload. */
public class ExamGradedEvent {
    public final List<String> sections;

    public ExamGradedEvent(List<String> sections) {
        this.sections = sections;
    }
}
