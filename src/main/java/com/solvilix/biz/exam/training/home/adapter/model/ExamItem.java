/*
 * Wraps one Exam as a list row; create only sets the field, and the binder reads exam.name.
 */
package com.solvilix.biz.exam.training.home.adapter.model;

import com.solvilix.biz.exam.training.sdk.Exam;

/** An exam's row. */
public class ExamItem implements ExamListItem {
    public Exam exam;

    public static ExamItem create(Exam exam) {
        ExamItem item = new ExamItem();
        item.exam = exam;
        return item;
    }
}
