package com.solvilix.biz.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
import java.util.List;

/**
 * The trace log service: a queued message is kept on disk until it is sent, an urgent one goes
 * out at once and leaves the store empty.
 */
@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<LogMessage> storedAfter(boolean urgent) throws Exception {
        ServiceController<LogService> service = Robolectric.buildService(LogService.class).create();
        LogMessage message = new LogMessage("app_trace", new HashMap<String, Object>(
                Collections.singletonMap("event", "open")));
        message.setUrgency(urgent);
        LogService.sendMessage(app, message);
        Thread.sleep(500);
        List<LogMessage> stored = LogStore.load(app);
        service.destroy();
        return stored;
    }

    @Test
    public void aMessageIsStoredUntilSent() throws Exception {
        List<LogMessage> stored = storedAfter(false);
        assertEquals(1, stored.size());
        assertEquals("open", stored.get(0).getContent().get("event"));
    }

    @Test
    public void anUrgentMessageIsSentAtOnce() throws Exception {
        assertEquals(0, storedAfter(true).size());
    }
}
