// Stand-in for the ad SDK's event control list (not served by any registry): the ids marked as tracked.
package com.norrinix.sdk.report.core;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class EventControl {
    static final Set<String> TRACKED = new HashSet<>();

    public static synchronized void markTracked(Context context, String eventId) {
        TRACKED.add(eventId);
    }
}
