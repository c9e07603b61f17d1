/*
 * Answer payload that pairs each question id with its chosen choice ids. choiceIds starts as an
 * empty list, so ids can be added without a null check.
 */
package com.solvilix.biz.exam.training.sdk;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Deprecated
@Keep
public class QuestionnaireUploadData {
    public List<UserQuestion> userQuestions;

    @Keep
    public static class UserQuestion {
        public String questionId;
        public List<String> choiceIds = new ArrayList<>();
    }
}
