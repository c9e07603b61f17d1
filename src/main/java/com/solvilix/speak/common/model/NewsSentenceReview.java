/*
 * Review state of one sentence in a news article, built from a Review and convertible to a
 * ListenData.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class NewsSentenceReview extends Model {
    public List<String> audioAddresses;
    public String audioName;
    public List<Blank> blanks;
    public long articleId;
    public String content;
    public long correctCount;
    public long correctRatio;
    public long failedTimes;
    public boolean hasChanged = false;
    public long numHints;
    public long reviewStatus;
    public long sentenceId;
    public String translationZh;
    public long reviewTime;

    /**
     * Copies the review's fields one by one and tags them with the given article id; numScore is
     * stored as correctCount, and hasChanged starts false. The blanks and audio lists are shared
     * with the review, not copied.
     */
    public NewsSentenceReview(Review review, long articleId) {
        this.articleId = articleId;
        this.sentenceId = review.sentenceId;
        this.failedTimes = review.failedTimes;
        this.correctRatio = review.correctRatio;
        this.numHints = review.numHints;
        this.correctCount = review.numScore;
        this.reviewStatus = review.reviewStatus;
        this.content = review.content;
        this.audioName = review.audioName;
        this.translationZh = review.translationZh;
        this.hasChanged = false;
        this.blanks = review.blanks;
        this.audioAddresses = review.audioAddresses;
    }

    /**
     * Chained setters fill six fields and use sentenceId as the id; the note count and share URL
     * keep their defaults.
     */
    public ListenData toListenData() {
        return new ListenData()
                .setAudioName(this.audioName)
                .setAudioUrl(this.audioAddresses)
                .setContent(this.content)
                .setId(this.sentenceId)
                .setTranslationZh(this.translationZh)
                .setBlanks(this.blanks);
    }
}
