/*
 * Wraps a ListenData review item with a ready flag and an integer status; each setter returns
 * this, so all three can be set in one chained expression.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

public class NewsReviewWrapper extends Model {

    private ListenData data;
    private boolean ready;
    private int status;

    public NewsReviewWrapper() {
    }

    /**
     * Returns the same object that setReviewData stored, not a copy.
     */
    public ListenData getReviewData() {
        return this.data;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isReady() {
        return this.ready;
    }

    public NewsReviewWrapper setReady(boolean ready) {
        this.ready = ready;
        return this;
    }

    public NewsReviewWrapper setReviewData(ListenData data) {
        this.data = data;
        return this;
    }

    public NewsReviewWrapper setStatus(int status) {
        this.status = status;
        return this;
    }
}
