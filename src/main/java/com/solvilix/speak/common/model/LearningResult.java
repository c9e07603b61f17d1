/*
 * Realm-persisted row with plain accessors; sentenceId is the primary key, so Realm holds at most
 * one result per sentence. On an instance managed by Realm the setters write to the database and,
 * as Realm requires, must run inside a write transaction; on an unmanaged copy they only change
 * fields.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One sentence's learning result as the study screens store it per user (StudyModelImpl) until it
 * is uploaded: its lesson, review state, scores, time spent and repeats.
 */
@Keep
public class LearningResult extends RealmObject {
    /**
     * Realm refuses to change the primary key of a managed object, so set it before the object is
     * stored.
     */
    @PrimaryKey
    private String sentenceId;
    private String lessonId;
    private long usedTime;
    private int trainScore;
    private int retellScore;
    private int reviewStatus;
    /**
     * Tells rows still waiting to be uploaded apart from rows already sent.
     */
    private boolean uploaded;
    private int repeatTrain;
    private int repeatRetell;

    public String getSentenceId() { return sentenceId; }
    public void setSentenceId(String sentenceId) { this.sentenceId = sentenceId; }
    public String getLessonId() { return lessonId; }
    public void setLessonId(String lessonId) { this.lessonId = lessonId; }
    public long getUsedTime() { return usedTime; }
    public void setUsedTime(long usedTime) { this.usedTime = usedTime; }
    public int getTrainScore() { return trainScore; }
    public void setTrainScore(int trainScore) { this.trainScore = trainScore; }
    public int getRetellScore() { return retellScore; }
    public void setRetellScore(int retellScore) { this.retellScore = retellScore; }
    public int getReviewStatus() { return reviewStatus; }
    public void setReviewStatus(int reviewStatus) { this.reviewStatus = reviewStatus; }
    public boolean isUploaded() { return uploaded; }
    public void setUploaded(boolean uploaded) { this.uploaded = uploaded; }
    public int getRepeatTrain() { return repeatTrain; }
    public void setRepeatTrain(int repeatTrain) { this.repeatTrain = repeatTrain; }
    public int getRepeatRetell() { return repeatRetell; }
    public void setRepeatRetell(int repeatRetell) { this.repeatRetell = repeatRetell; }
}
