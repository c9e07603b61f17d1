/*
 * Carries one sentence's review record as public fields on the Model base: text, share and audio
 * sources, translation, hint and failure counters, blanks, score, review status and a start/end
 * pair.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * desc: 复习数据
 */

public class Review extends Model {

    public long sentenceId;

    public String content;
    public String shareUrl;
    public String audioName;
    public String translationZh;

    public long numHints;
    public long failedTimes;
    public long correctRatio;
    public int numVerifiedNotes;

    public List<Blank> blanks;
    public List<String> audioAddresses;

    public long numScore;

    public long reviewStatus;

    public long start;
    public long end;

}
