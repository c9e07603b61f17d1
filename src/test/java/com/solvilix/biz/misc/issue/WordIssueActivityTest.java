/*
 * Tests the word issue report screen, built from a WordIssueOrder for vocabulary v1, word run,
 * dictionary d1. The submit button follows the form. It enables once a sound issue is chosen, and
 * for "other" only once text is typed. Opening the example form collapses the word form and
 * disables submit again. The send test captures the POST on the shared server and waits for the
 * screen to finish after the reply, and tearDown restores the dispatcher and BASE_API_V3_URL.
 */
package com.solvilix.biz.misc.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.solvilix.R;
import com.solvilix.base.http.SBClient;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class WordIssueActivityTest {

    private MockWebServer server;
    /**
     * The value is captured when the instance is built, so tearDown can put the global static back
     * and no change leaks into later tests.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;
    private WordIssueActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ExtensiveTestServer.get();
        Context context = RuntimeEnvironment.getApplication();
        WordIssueActivity.WordIssueOrder order = new WordIssueActivity.WordIssueOrder();
        order.id = "v1";
        order.word = "run";
        order.dictId = "d1";
        activity = Robolectric.buildActivity(WordIssueActivity.class, WordIssueActivity.createIntent(context, order))
                .setup().get();
    }

    @After
    public void tearDown() {
        server.setDispatcher(new QueueDispatcher());
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    /**
     * Both forms contain views with the same ids. Lookups therefore go through the form first,
     * because activity.findViewById alone would return only the first match.
     */
    private View form(int formId, int viewId) {
        return activity.findViewById(formId).findViewById(viewId);
    }

    @Test
    public void aChosenSoundIssueIsSentForTheWord() throws Exception {
        View submit = activity.findViewById(R.id.tv_issue_submit);
        // Nothing is chosen yet, so submit starts disabled.
        assertFalse(submit.isEnabled());

        ((RadioButton) form(R.id.vocabulary_issue_form, R.id.sound_issue)).setChecked(true);
        assertTrue(submit.isEnabled());
        // The server is shared with other tests, whose background posts may still arrive: only the
        // report's path is answered.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return "/vocabulary/issues".equals(request.getPath())
                        ? new MockResponse().setHeader("Content-Type", "application/json").setBody("{}")
                        : new MockResponse().setResponseCode(404);
            }
        });
        submit.performClick();

        // Requests from other tests may be recorded first, so the loop skips until the report's
        // path appears. If nothing arrives within five seconds of a wait, request stays null.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        while (request != null && !"/vocabulary/issues".equals(request.getPath())) {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        }
        assertEquals("POST /vocabulary/issues HTTP/1.1", request.getRequestLine());
        String body = request.getBody().readUtf8();
        // Passing body as the message prints the whole JSON when a field is missing. The sound
        // choice is expected as type 4.
        assertTrue(body, body.contains("\"vocabulary_id\":\"v1\"") && body.contains("\"dict_id\":\"d1\"")
                && body.contains("\"category\":\"vocabulary\"") && body.contains("\"type\":4"));
        // The screen finishes only once the reply's callback has run on the main thread. The loop
        // allows up to 50 rounds of 50 ms for that.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherNeedsADescriptionAndOpeningTheExampleFormClosesTheWordForm() {
        View submit = activity.findViewById(R.id.tv_issue_submit);
        ((RadioButton) form(R.id.vocabulary_issue_form, R.id.other)).setChecked(true);
        assertFalse(submit.isEnabled());
        ((EditText) form(R.id.vocabulary_issue_form, R.id.issue_input)).setText("wrong");
        assertTrue(submit.isEnabled());

        // Clicking the example form's title row opens it, and only one form is open at a time.
        form(R.id.example_issue_form, R.id.title_container).performClick();
        assertEquals(View.GONE, form(R.id.vocabulary_issue_form, R.id.form_container).getVisibility());
        assertEquals(View.VISIBLE, form(R.id.example_issue_form, R.id.form_container).getVisibility());
        // The newly opened form has nothing chosen, so submit is disabled again.
        assertFalse(submit.isEnabled());
    }
}
