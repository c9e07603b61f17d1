package com.solvilix.biz.checkin.sdk.v3;

import androidx.annotation.Keep;

/**
 * The user's check-in state from the v3 check-in service.
 */
@Keep
public class Checkin {

    /** Days checked in so far. */
    public int checkinDaysIndex;
}
