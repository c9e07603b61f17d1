/*
 * Data holder for one exam: its ids, level, status, total score and required exercise count, plus
 * a list of suggestions that each carry a title and content.
 */
package com.solvilix.biz.exam.training.sdk;

import androidx.annotation.Keep;

import java.util.List;

@Deprecated
@Keep
public class Exam {
    public String id;
    public String name;
    public String bookId;
    public int level;
    public int status;
    // 总分
    public float totalScore;
    public int numNeedExercise;
    public List<Suggestion> suggestions;


    @Keep
    public static class Suggestion {
        public String title;
        // 建议内容
        public String content;
    }
}
