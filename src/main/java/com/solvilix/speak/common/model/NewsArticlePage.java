/*
 * One page of news article summaries with ipp and total counts; each summary carries ids, level,
 * release date, source, thumbnail, title, duration and user progress.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class NewsArticlePage extends Model {
    public int ipp;
    public List<NewsArticleDetail> objects;
    public int total;

    public static class NewsArticleDetail extends Model {
        public long articleId;
        public long duration;
        public long id;
        public int level;
        public String releaseDate;
        public String source;
        public String thumbnailUrl;
        public String title;
        public UserNewsState userNewsStat;

    }

}
