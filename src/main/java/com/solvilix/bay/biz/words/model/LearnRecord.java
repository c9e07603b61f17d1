/*
 * Pairs a learning id with a retention value, both fixed at construction; any int is accepted as
 * retention.
 */
package com.solvilix.bay.biz.words.model;

import com.solvilix.base.http.Model;

/**
 * The user's learning of a word: the learning's id and how well the word is retained.
 */
public class LearnRecord extends Model {

    private long learningId;
    private int retention;

    public LearnRecord(long learningId, int retention) {
        this.learningId = learningId;
        this.retention = retention;
    }

    public long getLearningId() {
        return learningId;
    }

    public int getRetention() {
        return retention;
    }
}
