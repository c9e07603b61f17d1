/*
 * Full news article with audio, text, sentences, quizzes, tips and the user's progress, plus two
 * checks that read that progress to decide which stage may open.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class NewsArticle extends Model {
    public long articleId;
    public List<String> audioAddresses;
    public String audioName;
    public long bookId;
    public String content;
    public String date;
    public long duration;
    public long id;
    public long length;
    public int level;
    public int numSentences;
    public List<Quizzes> quizzes;
    public List<Sentence> sentences;
    public String shareUrl;
    public String source;
    public int status;
    public String thumbnailUrl;
    public List<Tips> tips;
    public String title;
    public String url;
    public UserNewsState userNewsStat;

    public static class Quizzes extends Model {
        public long id;
        public long position;
        public String questionnaireId;

    }

    public static class Sentence extends Model {
        public long articleId;
        public List<String> audioAddresses;
        public String audioName;
        public String content;
        public int end;
        public long id;
        public String shareUrl;
        public int start;

    }

    public static class Tips extends Model {
        public String content;
        public long id;
        public String title;

    }

    /**
     * True when there is no progress record yet or the quiz is not finished; for example, a null
     * state gives true and quizFinished true gives false.
     */
    public boolean canGoToStageOne() {
        UserNewsState userNewsState = this.userNewsStat;
        return userNewsState == null || !userNewsState.quizFinished;
    }

    /**
     * Unlike stage one, a missing progress record gives false here; it needs a record whose
     * sentenceFinished is false.
     */
    public boolean canGoToStageTwo() {
        UserNewsState userNewsState = this.userNewsStat;
        return userNewsState != null && !userNewsState.sentenceFinished;
    }

}
