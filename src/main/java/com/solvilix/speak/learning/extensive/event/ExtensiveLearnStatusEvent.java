/*
 * Event payload carrying two durations in seconds: durationSec and taskDurationSec.
 */
package com.solvilix.speak.learning.extensive.event;

import androidx.annotation.Keep;

@Keep
public class ExtensiveLearnStatusEvent {
    public long durationSec;
    public long taskDurationSec;
}
