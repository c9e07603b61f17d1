/*
 * Questionnaire split into sections of questions, plus the user's saved answers; QuestionnaireData
 * flattens it.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class Questionnaire extends Model {
    public List<Section> sections;
    public ListenNewsAnswer userProject;

    public class Section extends Model {
        public List<ListenNewsQuestion> questions;
    }
}
