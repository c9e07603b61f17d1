/*
 * Answer payload that carries, per question, only its id, the chosen choice ids and a free-text
 * answer, without UserProject's right answers or notes.
 */
package com.solvilix.api.questionnaire.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class UserProjectUploadData extends Model {

    public static class UserQuestionUploadData extends Model {

        public String questionId;
        public List<String> choiceIds;
        public String answer;

    }

    public List<UserQuestionUploadData> userQuestions;

}
