/*
 * Checks the lesson preview page against the shared local server, reached both from a unit page's
 * lesson row and directly through its own intent. server(progress) points SBClient at the server
 * and answers four exact paths, splicing progress into the course answer, with -1 used for a
 * course not yet added. The first test follows the row click into the preview's intent and builds
 * the preview from it; the second taps finish, accepts the prompt and checks that the purchase
 * POST goes out and the review page starts. Both rely on waitFor to run the main looper while
 * answers arrive from network threads.
 */
package com.solvilix.speak.course.thiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.common.text.SimpleJustifyTextView;
import com.solvilix.speak.learning.standard.activity.ReviewArticleActivity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import element.TextElement;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A lesson row of the unit page opens the lesson's preview, which shows the lesson from the server. */
@RunWith(RobolectricTestRunner.class)
public class ContentPreviewActivityTest {

    /**
     * Wraps data in the answer envelope with status_code 0 and an empty msg; data is spliced in as
     * raw JSON text.
     */
    private static MockResponse ok(String data) {
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":" + data + "}");
    }

    /**
     * Polls for up to ten seconds of wall-clock time, idling the main looper each pass so network
     * callbacks are delivered; it returns quietly on timeout, leaving the failure to the next
     * assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Dispatches on the exact path, so a request with a query string or any unlisted path gets
     * 404, while the purchase path is answered whatever the method.
     */
    private static MockWebServer server(String progress) throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        SBClient.BASE_API_URL = server.url("/").toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getPath()) {
                    case "/api/v2/speak/units/u1/":
                        // The unit's single lesson l1, whose row the first test clicks; its id is
                        // what the preview intent must carry.
                        return ok("{\"id\":\"u1\",\"title\":\"Check-in\",\"lessons\":[{\"id\":\"l1\","
                                + "\"title\":{\"en\":\"At the desk\",\"cn\":\"在柜台\"},\"review_status\":9}]}");
                    case "/api/v2/speak/courses/c1/":
                        // progress is inserted as raw JSON, so it must be a JSON number such as
                        // 0.5 or -1, not a quoted string.
                        return ok("{\"id\":\"c1\",\"course_type\":2,\"progress\":" + progress + "}");
                    case "/api/v2/speak/courses/c1/purchase/":
                        return ok("{}");
                    case "/api/v2/speak/lessons/l1/":
                        return ok("{\"id\":\"l1\",\"sentences\":[{\"content\":\"Good morning.\"},"
                                + "{\"content\":\"Your passport, please.\"}]}");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        return server;
    }

    @Test
    public void aLessonRowOpensItsPreview() throws Exception {
        // The returned server is not needed here because the dispatcher answers every request this
        // test causes.
        server("0.5");
        UnitDetailActivity unit = Robolectric.buildActivity(UnitDetailActivity.class,
                UnitDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "c1", "u1", "Check-in", 1, false))
                .setup().get();
        RecyclerView lessons = unit.findViewById(R.id.list_view);
        waitFor(() -> lessons.getAdapter().getItemCount() == 1);
        // Lays the list out at a fixed size so its one row is attached and can be clicked.
        lessons.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        lessons.layout(0, 0, 800, 1600);
        lessons.getChildAt(0).performClick();
        // Runs the click's posted work so the started intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent preview = shadowOf(unit).getNextStartedActivity();
        assertEquals(ContentPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("l1", preview.getStringExtra(ContentPreviewActivity.EXTRA_LESSON_ID));
        // Built from the recorded intent, so the lesson id reaches the preview through the same
        // extra the unit page set.
        ContentPreviewActivity page = Robolectric.buildActivity(ContentPreviewActivity.class, preview).setup().get();
        LinearLayout article = page.findViewById(R.id.container_article);
        waitFor(() -> article.getChildCount() == 1);

        // Not a conversation course: the sentences as one text, the seek bar over the two sentences.
        List<?> words = ReflectionHelpers.getField(article.getChildAt(0), "elements");
        // Reads the private elements list of the text view and joins each element's text with
        // single spaces, the first without a leading one, so the two sentences give the expected
        // line.
        StringBuilder text = new StringBuilder();
        for (Object word : words) {
            text.append(text.length() == 0 ? "" : " ").append(((TextElement) word).getText());
        }
        // Comparing classes with assertEquals requires exactly SimpleJustifyTextView, not a
        // subclass.
        assertEquals(SimpleJustifyTextView.class, article.getChildAt(0).getClass());
        assertEquals("Good morning. Your passport, please.", text.toString());
        assertEquals(2, ((DiscreteSeekBar) page.findViewById(R.id.seek_bar)).getMax());
    }

    @Test
    public void aCourseNotAddedIsAddedBeforeTheLessonsReview() throws Exception {
        // Progress -1 marks the course as not yet added, which makes finish ask to add it before
        // the review.
        MockWebServer server = server("-1");
        // The saved user is not cleared at the end of this test.
        User user = new User();
        user.userIdStr = "7";
        UserUtils.saveUser(RuntimeEnvironment.getApplication(), user);
        ContentPreviewActivity page = Robolectric.buildActivity(ContentPreviewActivity.class,
                ContentPreviewActivity.createIntent(RuntimeEnvironment.getApplication(), "c1", "l1", 0)).setup().get();
        LinearLayout article = page.findViewById(R.id.container_article);
        waitFor(() -> article.getChildCount() == 1);

        // Finish shows the prompt; idling lets the dialog appear before getLatestDialog reads it.
        page.findViewById(R.id.btn_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Peeks rather than takes, so the started intent is still there for getNextStartedActivity
        // below.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);

        RecordedRequest request;
        // Takes requests until the one ending in the purchase path, passing over the lesson and
        // course GETs; each take waits up to ten seconds.
        do {
            request = server.takeRequest(10, TimeUnit.SECONDS);
        } while (!request.getPath().endsWith("/purchase/"));
        assertEquals("POST /api/v2/speak/courses/c1/purchase/", request.getMethod() + " " + request.getPath());
        Intent review = shadowOf(page).getNextStartedActivity();
        assertEquals(ReviewArticleActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("l1", review.getStringExtra("lesson_id"));
        // course_type 2 comes from the course answer, and lesson_id from the l1 the page was
        // opened with.
        assertEquals(2, review.getIntExtra("course_type", 0));
        // The page finishes itself once the review page is started.
        assertTrue(page.isFinishing());
    }
}
