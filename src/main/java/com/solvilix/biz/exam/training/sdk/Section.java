/*
 * Data holder for one exam section: its exam and part ids, hint, audio, the user's result, linked
 * articles and news items. Each SectionArticle embeds a SectionBrief for its own section and
 * records the question number where its article begins.
 */
package com.solvilix.biz.exam.training.sdk;

import androidx.annotation.Keep;

import java.util.List;

@Deprecated
@Keep
public class Section {
    public String id;
    public String name;
    public String examId;
    public String exampartId;
    public String standardUrl;
    public UserSection userSection;
    public String hint;
    public String audioName;
    public List<String> audioUrls;
    public List<SectionArticle> sectionArticles;
    public List<News> news;

    @Keep
    public static class UserSection {
        public float score;
        public int numCorrect;
        public int numQuestions;
        // 用户排名
        public int rank;
    }

    @Keep
    public static class SectionArticle {
        public String id;
        public SectionBrief section;
        public String projectId;
        public int startQuestionNum;
        public int articleId;
    }

    @Keep
    public static class News {
        public String id;
        public String title;
        public String url;
    }
}
