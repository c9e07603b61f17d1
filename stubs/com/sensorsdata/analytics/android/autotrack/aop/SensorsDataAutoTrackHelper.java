// Stand-in for the Sensors Analytics SDK (not served by any registry): the auto-track module's name for the
// same hooks, handed on to the SDK's helper.
package com.sensorsdata.analytics.android.autotrack.aop;

public class SensorsDataAutoTrackHelper extends com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper {
}
