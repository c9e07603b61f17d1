/*
 * One exercise from the training exams request; its finished flag sits in a nested object that the
 * detail view treats as possibly null.
 */
package com.solvilix.biz.exam.assistant.common.api.exam.model;

/** An exercise of a training book, with the user's progress on it. */
public class TrainingExam {
    public String id;
    public String name;
    public UserSectionArticle userSectionArticle;

    public static class UserSectionArticle {
        public boolean finished;
    }
}
