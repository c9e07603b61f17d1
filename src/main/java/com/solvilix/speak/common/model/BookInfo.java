/*
 * Book metadata nested in a user book, from which BookDetail takes the title, introduction, big
 * cover and counts.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class BookInfo extends Model {
    public long bookId;
    public String title;
    public String introduction;
    public String bigCoverUrl;
    public String smallCoverUrl;
    public int numSentences;
    public int numArticles;
    public List<String> tagList;

}
