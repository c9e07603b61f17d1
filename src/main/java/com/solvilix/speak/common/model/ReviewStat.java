/*
 * Tallies successes and failures next to a total. The inc methods add one to their own count and
 * leave total alone; only setTotal and clear change total.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

public class ReviewStat extends Model {

    private int success;
    private int failure;
    private int total;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getFailure() {
        return failure;
    }

    public void setFailure(int failure) {
        this.failure = failure;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void incFailure() {
        failure++;
    }

    public void incSuccess() {
        success++;
    }

    public void clear() {
        this.success = 0;
        this.failure = 0;
        this.total = 0;
    }

    /**
     * Returns an independent object. For example, after a copy at success 3, calling incSuccess
     * here gives 4 while the copy stays at 3.
     */
    public ReviewStat copy() {
        ReviewStat target = new ReviewStat();
        target.setSuccess(this.success);
        target.setFailure(this.failure);
        target.setTotal(this.total);
        return target;
    }
}
