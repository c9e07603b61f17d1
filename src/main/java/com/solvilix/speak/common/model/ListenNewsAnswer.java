/*
 * A user's answers to a news quiz: for each question, the choice ids picked and the choice ids
 * that are right.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class ListenNewsAnswer extends Model {
    public String id;
    public String userId;
    public List<UserQuestion> userQuestions;

    public class UserQuestion extends Model {
        public String questionId;
        public List<String> choiceIds;
        public List<String> rightChoiceIds;
    }
}
