/*
 * Tracks one user's state for a date: the count of correct quizzes and whether the quiz and
 * sentence steps are done.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

public class UserNewsState extends Model {
    public long id;
    public long userId;
    public String date;
    public int rightQuizzes;
    public boolean quizFinished;
    public boolean sentenceFinished;

    /**
     * Depends on quizFinished alone, while isFinished also requires sentenceFinished.
     */
    public boolean canGoToStageOne() {
        return quizFinished;
    }

    public boolean isInStageTwo() {
        return sentenceFinished;
    }

    public boolean isFinished() {
        return quizFinished && sentenceFinished;
    }
}
