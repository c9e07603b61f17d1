/*
 * Holds a sentence's working state during review, built from a SentenceLevel. The constructor
 * copies the level's text, audio and counters, snapshots reviewStatus into lastReviewStatus and
 * clears both change flags. toListenData then passes only the content fields on.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class SentenceReview extends Model {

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
    public int lastReviewStatus;

    public List<Blank> blanks;
    public List<String> audioAddresses;

    public long correctCount;
    public long reviewTime;

    public boolean hasFailed;
    public boolean hasChanged;

    public SentenceReview(SentenceLevel sentenceLevel) {
        this.articleId = sentenceLevel.articleId;
        this.sentenceId = sentenceLevel.sentenceId;
        this.failedTimes = sentenceLevel.failedTimes;
        this.correctRatio = sentenceLevel.correctRatio;
        this.numHints = sentenceLevel.numHints;
        this.reviewStatus = sentenceLevel.reviewStatus;
        // Starts equal to reviewStatus, so the two differ only after reviewStatus changes on this
        // object.
        this.lastReviewStatus = this.reviewStatus;
        this.numVerifiedNotes = sentenceLevel.numVerifiedNotes;
        // The level's numScore becomes correctCount, which ReviewSyncData later sends.
        this.correctCount = sentenceLevel.numScore;
        this.content = sentenceLevel.content;
        this.shareUrl = sentenceLevel.shareUrl;
        this.audioName = sentenceLevel.audioName;
        this.translationZh = sentenceLevel.translationZh;
        this.hasChanged = false;
        this.hasFailed = false;
        // These lists are shared with the SentenceLevel, not copied, so an edit to either list
        // shows in both.
        this.blanks = sentenceLevel.blanks;
        this.audioAddresses = sentenceLevel.audioAddresses;
    }

    /**
     * sentenceId becomes the ListenData id. articleId, the counters and the status are not carried
     * over.
     */
    public ListenData toListenData() {
        return new ListenData()
                .setAudioName(audioName)
                .setAudioUrl(audioAddresses)
                .setContent(content)
                .setShareUrl(shareUrl)
                .setId(sentenceId)
                .setNumNotes(numVerifiedNotes)
                .setTranslationZh(translationZh)
                .setBlanks(blanks);
    }
}
