/*
 * Checks LogService.sendMessage in two states of the service under Robolectric. With no service
 * created, a non-urgent message lands in LogStore and a start of LogService is recorded. With a
 * created service, an urgent message leaves LogStore empty after a half-second wait. Both tests
 * use the one application from RuntimeEnvironment, so the store is read through the same context
 * that sent the message.
 */
package com.solvilix.biz.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.solvilix.biz.log.LogService;
import com.solvilix.biz.log.LogStore;
import com.solvilix.tools.logger.common.model.LogMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.HashMap;

/**
 * The trace log service: a message sent while it is down is kept on disk and starts it; an
 * urgent one sent to the running service goes out at once and leaves the store empty.
 */
@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds an "app_trace" message whose data holds one entry, event mapped to open; the
     * singleton map is copied into a HashMap, and urgency is the only thing the two tests vary.
     */
    private LogMessage message(boolean urgent) {
        LogMessage message = new LogMessage("app_trace", new HashMap<String, Object>(
                Collections.singletonMap("event", "open")));
        message.setUrgency(urgent);
        return message;
    }

    @Test
    public void aMessageSentWhileTheServiceIsDownIsStoredAndStartsIt() throws Exception {
        LogService.sendMessage(app, message(false));
        // getNextStartedService only reads the start Robolectric recorded; it does not run the
        // service, so the message must still be in the store for the next assert.
        assertEquals(LogService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("open", LogStore.load(app).get(0).getData().get("event"));
    }

    @Test
    public void anUrgentMessageIsSentAtOnce() throws Exception {
        ServiceController<LogService> service = Robolectric.buildService(LogService.class).create();
        LogService.sendMessage(app, message(true));
        // The urgent send completes off the test thread, so the pause gives it time before the
        // store is read; a send slower than this would show a nonzero size.
        Thread.sleep(500);
        assertEquals(0, LogStore.load(app).size());
        service.destroy();
    }
}
