/*
 * Flattens a review record into the seven values that are sent for syncing. Three constructors
 * take a SentenceReview, a CourseReview or a NewsSentenceReview and copy the same fields, renaming
 * numHints to hintTimes. Getters and setters then expose each value.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

/**
 * desc: 复习数据上传
 */

public class ReviewSyncData extends Model {

    private long sentenceId;
    private long reviewStatus;
    private long hintTimes;
    private long failedTimes;
    private long correctRatio;
    private long correctCount;
    /**
     * This field is reached through getReviewTime and setReviewTime, so the accessor names differ
     * from the field name.
     */
    private long reivewTime;

    /**
     * Copies values from the given review. reviewStatus, an int in SentenceReview, widens to long,
     * and correctCount there came from SentenceLevel.numScore. A null argument throws
     * NullPointerException on the first read.
     */
    public ReviewSyncData(SentenceReview sentenceReview) {
        this.sentenceId = sentenceReview.sentenceId;
        this.reviewStatus = sentenceReview.reviewStatus;
        this.hintTimes = sentenceReview.numHints;
        this.failedTimes = sentenceReview.failedTimes;
        this.correctRatio = sentenceReview.correctRatio;
        this.correctCount = sentenceReview.correctCount;
        this.reivewTime = sentenceReview.reviewTime;
    }

    /**
     * Applies the same mapping as the SentenceReview constructor, taking its values from a
     * CourseReview.
     */
    public ReviewSyncData(CourseReview courseReview){
        this.sentenceId = courseReview.sentenceId;
        this.reviewStatus = courseReview.reviewStatus;
        this.hintTimes = courseReview.numHints;
        this.failedTimes = courseReview.failedTimes;
        this.correctRatio = courseReview.correctRatio;
        this.correctCount = courseReview.correctCount;
        this.reivewTime = courseReview.reviewTime;
    }

    public long getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(long correctCount) {
        this.correctCount = correctCount;
    }

    public long getCorrectRatio() {
        return correctRatio;
    }

    public void setCorrectRatio(long correctRatio) {
        this.correctRatio = correctRatio;
    }

    public long getFailedTimes() {
        return failedTimes;
    }

    public void setFailedTimes(long failedTimes) {
        this.failedTimes = failedTimes;
    }

    public long getHintTimes() {
        return hintTimes;
    }

    public void setHintTimes(long hintTimes) {
        this.hintTimes = hintTimes;
    }

    public long getSentenceId() {
        return sentenceId;
    }

    public void setSentenceId(long sentenceId) {
        this.sentenceId = sentenceId;
    }

    public long getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(long reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public long getReviewTime() {
        return reivewTime;
    }

    public void setReviewTime(long reivewTime) {
        this.reivewTime = reivewTime;
    }

    /**
     * Applies the same seven-field mapping to a NewsSentenceReview. A field added to one
     * constructor must be added to all three for synced data to match.
     */
    public ReviewSyncData(NewsSentenceReview sentenceReview) {
        this.sentenceId = sentenceReview.sentenceId;
        this.reviewStatus = sentenceReview.reviewStatus;
        this.hintTimes = sentenceReview.numHints;
        this.failedTimes = sentenceReview.failedTimes;
        this.correctRatio = sentenceReview.correctRatio;
        this.correctCount = sentenceReview.correctCount;
        this.reivewTime = sentenceReview.reviewTime;
    }
}
