/*
 * Purchase state for one user: a status code, an expireDate held as a string, and an award status
 * and amount.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

public class StoryPurchaseStatus extends Model {
    public String userId;
    public int status;
    public String expireDate;
    public int awardStatus;
    public int awardAmount;

    public StoryPurchaseStatus() {
        MethodTrace.enter(1360);
        MethodTrace.exit(1360);
    }
}
