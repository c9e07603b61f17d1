/*
 * Nested data holder for a questionnaire: sections contain questions, and questions contain
 * choices. The userProject holds the user's answers as UserQuestion entries. Each entry refers
 * back to a Question through questionId, and to Choice entries through id strings in choiceIds and
 * rightChoiceIds, rather than holding the objects themselves.
 */
package com.solvilix.biz.exam.training.sdk;

import androidx.annotation.Keep;

import java.util.List;

@Deprecated
@Keep
public class Questionnaire {
    public String description;
    public List<Section> sections;
    public UserProject userProject;


    @Keep
    public static class Section {
        public String id;
        public String content;
        public List<Question> questions;
    }

    @Keep
    public static class Question {
        public String id;
        public String content;
        public List<Choice> choices;
    }

    @Keep
    public static class Choice {
        public String id;
        public String content;
    }

    @Keep
    public static class UserProject {
        public String id;
        public List<UserQuestion> userQuestions;
    }

    @Keep
    public static class UserQuestion {
        public String id;
        public String questionId;
        public List<String> choiceIds;
        public List<String> notes;
        public List<String> rightChoiceIds;
    }
}
