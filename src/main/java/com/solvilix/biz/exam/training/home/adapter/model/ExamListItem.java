package com.solvilix.biz.exam.training.home.adapter.model;

/** A row of the exam list: a level header or an exam. */
public interface ExamListItem {
}
