/*
 * Flattened questionnaire: all questions in one list, plus the user's answers.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireData extends Model {
    public List<ListenNewsQuestion> questions = new ArrayList();
    public ListenNewsAnswer userProject;

    /**
     * Appends each section's questions in order, so sections of 2 and 3 questions give 5; sections
     * and each question list must be non-null.
     */
    public QuestionnaireData(Questionnaire questionnaire) {
        for (Questionnaire.Section section : questionnaire.sections) {
            this.questions.addAll(section.questions);
        }
        this.userProject = questionnaire.userProject;
    }
}
