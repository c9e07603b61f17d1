/*
 * Opens the lesson review screen with a single-play option for one lesson. It checks that the
 * screen shows the lesson title, binds one player service, and finishes when the shared review
 * stack is cleared. Opened with a plain intent carrying no lesson, the screen finishes at once.
 */
package com.solvilix.speak.learning.extensive.review.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.learning.extensive.course.ReviewActivityStack;
import com.solvilix.speak.learning.extensive.model.Lesson;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ExtensiveReviewActivityTest {

    /**
     * The lesson's requests are answered (not found) at once: left waiting on the shared local server, they
     * stalled later tests' requests.
     */
    @Before
    public void setUp() throws Exception {
        ExtensiveTestServer.fresh().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @Test
    public void opensTheLessonOnThePlayerServiceAndClosesWithTheReviewStack() {
        Context context = RuntimeEnvironment.getApplication();
        Lesson lesson = new Lesson("l1");
        lesson.cnTitle = "第一课";
        // The single-play option for the lesson is packed into the intent by the screen's own
        // builder.
        Intent intent = ExtensiveReviewActivity.newIntentWithOption(context, ExtensiveReviewActivity.buildSinglePlayOption(lesson));

        ActivityController<ExtensiveReviewActivity> screen = Robolectric.buildActivity(ExtensiveReviewActivity.class, intent).setup();
        ExtensiveReviewActivity activity = screen.get();

        assertEquals("第一课", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Exactly one service connection is bound on the application after setup.
        assertEquals(1, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        // finishAll on the shared review stack reaches this screen, so it must be finishing
        // afterwards.
        ReviewActivityStack.getInstance().finishAll();
        assertTrue(activity.isFinishing());
        // Destroyed, so it leaves the event bus and its player service.
        screen.pause().stop().destroy();
    }

    @Test
    public void withoutALessonTheScreenClosesAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // The plain intent carries no option, and the screen finishes during setup.
        ExtensiveReviewActivity activity = Robolectric.buildActivity(ExtensiveReviewActivity.class,
                new Intent(context, ExtensiveReviewActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
