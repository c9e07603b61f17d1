/*
 * Plain data holder with public fields and no logic of its own; assignDate is kept as a string,
 * and each picture field is a list of URLs rather than a single one.
 */
package com.solvilix.biz.quote.sdk;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * One day's quote from the v3 quote service: the sentence, its translation and author, the day it
 * is for, and its pictures (original, for sharing, poster).
 */
public class Quote extends Model {
    public String id;
    public String content;
    public String translation;
    public String author;
    public String assignDate;
    public List<String> originImgUrls;
    public List<String> shareImgUrls;
    public List<String> posterImgUrls;
}
