/*
 * Bundles one review step's state: the ListenData item, ReviewMode, an int status, a point
 * increment and total, a ReviewStat and a ready flag. Each setter returns this, so a wrapper can
 * be built in one chained expression.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.speak.learning.intensive.thiz.constant.ReviewMode;

public class ReviewWrapper extends Model {

    /**
     * The status constants are 2, 3, 1 and -1. A new wrapper's status is 0, which matches none of
     * them until setStatus is called.
     */
    public static final int END = 2;
    public static final int NORMAL = 3;
    public static final int FINISHED = 1;

    public static final int ERROR = -1;

    private ListenData data;

    private ReviewMode mode;

    private int status;

    private int incPoints;
    private int numPoints;

    private ReviewStat stat;

    private boolean ready;

    public ReviewWrapper setReviewData(ListenData data) {
        this.data = data;
        return this;
    }

    public ListenData getReviewData() {
        return data;
    }

    public ReviewWrapper setReviewMode(ReviewMode mode) {
        this.mode = mode;
        return this;
    }

    public ReviewMode getReviewMode() {
        return mode;
    }

    public ReviewWrapper setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public ReviewWrapper setIncPoints(int incPoints) {
        this.incPoints = incPoints;
        return this;
    }

    public int getIncPoints() {
        return incPoints;
    }

    public ReviewWrapper setNumPoints(int numPoints) {
        this.numPoints = numPoints;
        return this;
    }

    public int getNumPoints() {
        return numPoints;
    }

    /**
     * Keeps the given object itself, so later changes to it show here. Pass copy() to keep a fixed
     * snapshot instead.
     */
    public ReviewWrapper setReviewStat(ReviewStat stat) {
        this.stat = stat;
        return this;
    }

    public ReviewStat getReviewStat() {
        return stat;
    }

    public ReviewWrapper setReady(boolean ready) {
        this.ready = ready;
        return this;
    }

    public boolean isReady() {
        return this.ready;
    }
}
