/*
 * Answers payload whose fields Gson maps to the keys user_questions, question_id and choice_ids;
 * each entry holds a question id, the chosen ids and a free answer string.
 */
package com.solvilix.speak.common.model;

import com.google.gson.annotations.SerializedName;
import com.solvilix.base.http.Model;

import java.util.ArrayList;
import java.util.List;

public class ListenNewsUserQuestion extends Model {
    public static class UserQuestion extends Model {
        /**
         * Starts as an empty list, so a new instance can collect choice ids without a null check.
         */
        @SerializedName("choice_ids")
        public List<String> choiceIds = new ArrayList();
        public String answer;
        @SerializedName("question_id")
        public String questionId;
    }

    @SerializedName("user_questions")
    public List<UserQuestion> userQuestions;
}
