/*
 * Each method sends one analytics event with its own fields plus is_opt_group. That field tells
 * whether the install is in the new group of the HTTP client routing experiment, so results can be
 * split by group.
 */
package com.solvilix.base.http.cellular;

import android.content.Context;

import tracking.AnalyticsEvent;
import tracking.EventTracker;

/**
 * Analytics of the Wi-Fi/cellular routing: circuit breaker changes and cellular failovers.
 */
public final class CellularNetworkTracker {

    private CellularNetworkTracker() {
    }

    /**
     * reason and fromState are recorded as the caller gives them; the breaker's transitions are
     * decided elsewhere.
     */
    public static void trackCircuitBreakerOpen(Context context, int failureCount, String reason, String fromState) {
        EventTracker.create(AnalyticsEvent.class).event("arch-cellular_breaker_open")
            .put("failure_count", failureCount)
            .put("reason", reason)
            .put("from_state", fromState)
            .put("is_opt_group", MobileNetworkOptUtil.isSBClientNew(context))
            .track();
    }

    public static void trackCircuitBreakerClose(Context context, String fromState, long durationMs, String exitReason) {
        EventTracker.create(AnalyticsEvent.class).event("arch-cellular_breaker_close")
            .put("from_state", fromState)
            .put("duration_ms", durationMs)
            .put("exit_reason", exitReason)
            .put("is_opt_group", MobileNetworkOptUtil.isSBClientNew(context))
            .track();
    }

    /**
     * costMs and code are recorded exactly as the caller measured them.
     */
    public static void trackFailoverSuccess(Context context, long costMs, int code) {
        EventTracker.create(AnalyticsEvent.class).event("arch-cellular_failover_success")
            .put("cost_ms", costMs)
            .put("code", code)
            .put("is_opt_group", MobileNetworkOptUtil.isSBClientNew(context))
            .track();
    }
}
