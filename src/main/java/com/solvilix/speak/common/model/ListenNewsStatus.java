/*
 * Holds a numeric status code and a tried flag, and answers three checks by comparing the code
 * with the class constants.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

public class ListenNewsStatus extends Model {
    public static int STATUS_ENABLED = 2;
    public static int STATUS_EXPIRED = 3;
    public static int STATUS_FINISHED = 4;

    public static int STATUS_TRY = 1;
    public boolean isTried;
    public int status;

    /**
     * Example: status 2 makes isEnabled true, while isExpired and isInTrialPeriod are false.
     */
    public boolean isEnabled() {
        return status == STATUS_ENABLED;
    }

    public boolean isExpired() {
        return status == STATUS_EXPIRED;
    }

    public boolean isInTrialPeriod() {
        return status == STATUS_TRY;
    }
}
