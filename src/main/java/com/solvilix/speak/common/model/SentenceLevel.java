/*
 * A sentence in an article with its text, audio, translation, counters, blanks and status.
 * SentenceReview's constructor copies it and turns numScore into correctCount.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class SentenceLevel extends Model {

    public long articleId;
    public long sentenceId;

    public String content;
    public String shareUrl;
    public String audioName;
    public String translationZh;

    public long numHints;
    public long failedTimes;
    public long correctRatio;
    public int numVerifiedNotes;

    public int reviewStatus;
    public List<Blank> blanks;
    public List<String> audioAddresses;

    public long numScore;
}
