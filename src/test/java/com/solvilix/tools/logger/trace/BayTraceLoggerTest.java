/*
 * Checks that BayTraceLogger.trace stores an "app_trace" message holding the event name in
 * LogStore. The stored user_id replaces the one the caller passed. It also checks that flush
 * starts LogService with the com.solvilix.biz.log.FLUSH action. The logger is taken from
 * getInstance with the application context.
 */
package com.solvilix.tools.logger.trace;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.solvilix.biz.log.LogService;
import com.solvilix.biz.log.LogStore;
import com.solvilix.tools.logger.common.model.LogMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.List;

/**
 * The trace logger hands its events to the log service (stored while it does not run), with the
 * user id written last; flush asks the service to send now.
 */
@RunWith(RobolectricTestRunner.class)
public class BayTraceLoggerTest {

    @Test
    public void traceIsQueuedWithTheUserId_andFlushStartsTheSending() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BayTraceLogger logger = BayTraceLogger.getInstance(app);
        logger.trace("home", "tap", -5, "v", Collections.singletonMap("user_id", "99"));
        // Reads the newest stored message, since earlier entries may already be in the store.
        List<LogMessage> stored = LogStore.load(app);
        LogMessage last = stored.get(stored.size() - 1);
        assertEquals("app_trace", last.getTag());
        // The caller passed "99", yet "0" is stored, so the logger's own user id is written over
        // the caller's map entry.
        assertEquals("0", last.getData().get("user_id"));
        assertEquals("tap", last.getData().get("event"));

        // Clearing first makes getNextStartedService return the service flush starts rather than
        // one started earlier.
        Shadows.shadowOf(app).clearStartedServices();
        logger.flush();
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(LogService.class.getName(), started.getComponent().getClassName());
        // The action string is what tells the service to send now.
        assertEquals("com.solvilix.biz.log.FLUSH", started.getAction());
    }
}
