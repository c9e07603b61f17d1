/*
 * A user's answers to a questionnaire project, with one UserQuestion per question holding the
 * chosen choice ids or free answer next to the right choices, right answers and notes.
 */
package com.solvilix.api.questionnaire.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class UserProject extends Model {

    public static class UserQuestion extends Model {

        public String id;
        public String questionId;
        public List<String> choiceIds;
        public String answer;
        public List<String> rightChoiceIds;
        public List<String> rightAnswers;
        public List<String> notes;

    }

    public String id;
    public List<UserQuestion> userQuestions;

}
