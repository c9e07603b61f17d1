/*
 * Builds a startup timeline for one Flutter screen. The step methods store elapsed-realtime stamps
 * in insertion order, and the mark methods drop named points into the system trace. onUiDisplayed
 * closes the timeline by logging every step as an offset from activity creation. The caller sets
 * the order of calls, and the log follows the order in which steps were first recorded.
 */
package com.solvilix.biz.flutter;

import android.os.SystemClock;
import android.os.Trace;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import logging.Logger;

/**
 * Times the start of one Flutter screen: each on* call records the time of its step, each mark*
 * call marks it in the system trace, and when the first frame is shown the steps are logged with
 * their offsets from the activity's creation, under a trace id that is also passed to Dart.
 */
class FlutterStartupTracer {
    /**
     * A random id made once per tracer, so each screen start gets its own key.
     */
    private final String traceId = UUID.randomUUID().toString();
    /**
     * Insertion-ordered so the log lists steps in the order they were first recorded; recording a
     * step again updates its time but keeps its place.
     */
    private final Map<String, Long> steps = new LinkedHashMap<>();

    String getTraceId() {
        return traceId;
    }

    Map<String, Long> getSteps() {
        return steps;
    }

    private void step(String name) {
        steps.put(name, SystemClock.elapsedRealtime());
    }

    private void mark(String name) {
        // The section begins and ends at once, so it marks a named instant in the trace rather
        // than a measured span.
        Trace.beginSection("flutter_" + name);
        Trace.endSection();
    }

    void onActivityCreateStart() { step("activity_create_start"); }
    void markActivityCreateStart() { mark("activity_create_start"); }
    void onEngineConfigureStart() { step("engine_configure_start"); }
    void markEngineConfigureStart() { mark("engine_configure_start"); }
    void onEngineConfigureEnd() { step("engine_configure_end"); }
    void markEngineConfigureEnd() { mark("engine_configure_end"); }
    void onFragmentCreate() { step("fragment_create"); }
    void onActivityCreateEnd() { step("activity_create_end"); }
    void markActivityCreateEnd() { mark("activity_create_end"); }
    void onActivityStartBegin() { step("activity_start_begin"); }
    void markActivityStartBegin() { mark("activity_start_begin"); }
    void onActivityStartEnd() { step("activity_start_end"); }
    void onActivityResumeStart() { step("activity_resume_start"); }
    void onActivityResumeEnd() { step("activity_resume_end"); }
    void markUiDisplayed() { mark("ui_displayed"); }

    void onUiDisplayed() {
        step("ui_displayed");
        Long start = steps.get("activity_create_start");
        StringBuilder sb = new StringBuilder("trace_id=").append(traceId);
        for (Map.Entry<String, Long> e : steps.entrySet()) {
            // Offsets are in milliseconds from activity_create_start: a start at 5000 and
            // ui_displayed at 5850 logs ui_displayed=850. Without that step, raw elapsed-realtime
            // values are logged.
            sb.append(' ').append(e.getKey()).append('=').append(start == null ? e.getValue() : e.getValue() - start);
        }
        Logger.log("FlutterStartup", sb.toString());
    }
}
