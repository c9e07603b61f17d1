/*
 * Drives ExtensiveReviewService in Robolectric through the ExtensiveCore interface that its onBind
 * binder is turned into. Robolectric only records the commands that the service's static helpers
 * send. Each test therefore pulls the recorded intent off the application's started-service queue
 * and hands it to onStartCommand itself. Listener callbacks are read only after the main looper
 * has been drained. The second test checks that prev() on a course's last lesson first asks the
 * mock server for the course's lesson ids, then loads the lesson placed before it.
 */
package com.solvilix.speak.learning.extensive.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.learning.extensive.model.Lesson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ExtensiveReviewServiceTest {

    @Test
    public void boundCoreSendsPlayerEventsToListenersUntilStopReleasesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServiceController<ExtensiveReviewService> controller = Robolectric.buildService(ExtensiveReviewService.class).create();
        ExtensiveReviewService service = controller.get();
        // Stub.asInterface wraps the bound binder so the test can call the core as a client would;
        // the assertion below shows that the service hands out a binder while it runs.
        ExtensiveCore core = ExtensiveCore.Stub.asInterface(service.onBind(new Intent()));
        assertNotNull(core);

        List<String> events = new ArrayList<>();
        // Only play, pause, error and the shut-down count-down are recorded, and the other
        // callbacks do nothing, so the last entry in events shows which callback a command
        // reached.
        core.addListener(new ExtensiveListenerStub("test") {
            @Override protected void renderPlay(Lesson lesson) { events.add("play"); }
            @Override protected void renderPause() { events.add("pause"); }
            @Override protected void renderBuffering(boolean isBuffering) { }
            @Override protected void renderSeek(long position, long duration) { }
            @Override protected void renderCompleted(Lesson lesson) { }
            @Override protected void renderLessonCompleted(Lesson lesson) { }
            @Override protected void renderError(int code, String msg) { events.add("error " + code); }
            @Override protected void renderLearningStatusChanged(long learned, long total) { }
            @Override protected void renderShutDownCountDown() { events.add("timing off cancelled"); }
        });

        // The notification's cancel-timing-off command reaches the core and its listeners.
        ExtensiveReviewService.requestCancelTimingOff(context);
        // requestCancelTimingOff only queues an intent under Robolectric; it is taken off the
        // queue here and delivered by hand with start id 1.
        Intent cancel = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service.onStartCommand(cancel, 0, 1);
        // The main looper is drained before events is read, so a callback posted to it has already
        // run when the assertion looks at the list.
        ShadowLooper.idleMainLooper();
        assertEquals("timing off cancelled", events.get(events.size() - 1));
        // Cancelling the timer must not leave the core playing.
        assertFalse(core.isPlaying());

        ExtensiveReviewService.requestStop(context);
        // Start id 2 follows the first command's id 1, as a second command to the same running
        // service.
        service.onStartCommand(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 2);
        // Once the stop command is handled, onBind returns no binder and Robolectric records that
        // the service stopped itself.
        assertNull(service.onBind(new Intent()));
        assertTrue(org.robolectric.Shadows.shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void previousOnACoursesLastLessonFetchesTheLessonBeforeIt() throws Exception {
        // Only the lesson-id list is queued as an answer; later the test checks which paths were
        // requested, not what they got back.
        MockWebServer server = ExtensiveTestServer.fresh();
        server.enqueue(new MockResponse().setBody("{\"ids\":[\"l1\",\"l2\",\"l3\"]}"));
        ExtensiveReviewService service = Robolectric.buildService(ExtensiveReviewService.class).create().get();
        ExtensiveCore core = ExtensiveCore.Stub.asInterface(service.onBind(new Intent()));
        Lesson last = new Lesson("l3");
        last.courseId = "c1";
        core.prepare(last);

        // l3 is the last of the ids [l1, l2, l3], so the lesson before it is l2.
        core.prev();

        // The lesson ids are requested first, because prev() needs l3's position in the course
        // before it can pick a neighbour.
        assertEquals("/crescent/courses/c1/lesson_ids", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        // The course and the lesson to play next are fetched together.
        RecordedRequest first = server.takeRequest(10, TimeUnit.SECONDS);
        RecordedRequest second = server.takeRequest(10, TimeUnit.SECONDS);
        // The two later requests may arrive in either order, so the lesson request is told apart
        // by its path prefix.
        String lesson = first.getPath().startsWith("/crescent/user/lessons/") ? first.getPath() : second.getPath();
        assertEquals("/crescent/user/lessons/l2/content", lesson);
    }
}
