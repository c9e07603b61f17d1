/*
 * Checks that a teacher's text message formats the server timestamp in the JVM's default time
 * zone. A fixed zone is set so the result does not depend on the machine.
 */
package com.solvilix.biz.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvilix.api.live.model.LiveMessage;
import com.solvilix.biz.live.adapter.message.TextMessage;

import org.junit.After;
import org.junit.Test;

import java.util.TimeZone;

public class LiveMessageTest {

    @After
    public void tearDown() {
        TimeZone.setDefault(null);
    }

    @Test
    public void teacherMessageShowsTheServerTimeAsLocalClockTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        LiveMessage.Msg msg = new LiveMessage.Msg();
        msg.user = new LiveMessage.User();
        msg.user.nickname = "Ann";
        msg.createdAt = "2026-12-14T09:05:00+08:00";
        msg.msgRole = 2;
        msg.content = "hello";
        TextMessage message = new TextMessage(msg);
        // 09:05 at +08:00 is 01:05 UTC, which is 10:05 in Tokyo at +09:00, so the shown time
        // follows the default zone, not the offset in the string.
        assertEquals("10:05", message.time);
        assertEquals("hello", message.content);
        assertTrue(message.isTeacherMsg());
    }
}
