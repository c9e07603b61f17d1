/*
 * Drives ParagraphLearnFinishActivity against a MockWebServer that belongs to this test. open
 * installs a path-switch dispatcher, starts the server, initialises the user agent and points the
 * static v3 base URL at the server before it builds the activity, whose setup sends the first
 * requests. The summary answers a finished count of 3. The next request either names p2 or gets a
 * 404, depending on hasNext, and p2's detail has a 30 s duration and two sentences. The tests poll
 * with waitFor until the views are filled, then check the texts, the intent the button starts and
 * the hidden state.
 */
package com.solvilix.speak.learning.paragraph.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.speak.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The paragraph finish screen: the finished count, the next paragraph, and going on to learn it. */
@RunWith(RobolectricTestRunner.class)
public class ParagraphLearnFinishActivityTest {

    /**
     * One server per test instance: it is started in open and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private final String apiV3Url = SBClient.BASE_API_V3_URL;

    @After
    public void tearDown() throws Exception {
        // The static URL is put back first, so no later test aims its requests at the stopped
        // server.
        SBClient.BASE_API_V3_URL = apiV3Url;
        server.shutdown();
    }

    private ParagraphLearnFinishActivity open(final boolean hasNext) throws Exception {
        // Set before the activity is built, so its first requests already get these answers.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getPath()) {
                    case "/meteor/paragraphs/dictation/summary":
                        return json("{\"finished_count\":3}");
                    case "/meteor/paragraphs/next":
                        // Without a next paragraph this path gets a 404, which the second test
                        // expects to show up as a toast and hidden views.
                        return hasNext ? json("{\"paragraph_id\":\"p2\"}") : new MockResponse().setResponseCode(404);
                    case "/meteor/paragraphs/p2":
                        return json("{\"id\":\"p2\",\"en_title\":\"Rain\",\"cn_title\":\"雨\",\"cover\":null,\"duration\":30,"
                                + "\"sentences\":[{\"content\":\"a\"},{\"content\":\"b\"}]}");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        // setup() takes the activity through create, start and resume, which starts its loads.
        return Robolectric.buildActivity(ParagraphLearnFinishActivity.class).setup().get();
    }

    @Test
    public void showsTheCountAndTheNextParagraphWhichTheButtonOpens() throws Exception {
        ParagraphLearnFinishActivity activity = open(true);
        TextView title = activity.findViewById(R.id.tv_next_paragraph_title);
        TextView times = activity.findViewById(R.id.tv_learn_times);
        // The count and the title are filled by separate requests, so the wait is for both.
        waitFor(() -> title.getText().length() > 0 && times.getText().length() > 0);

        assertEquals("完成 3 次学习啦！", times.getText().toString());
        // The Chinese title comes first, then the English one.
        assertEquals("雨 Rain", title.getText().toString());
        // The 30 s duration and the two entries in sentences are formatted into one line.
        assertEquals("时长: 30秒 句子数: 2句", ((TextView) activity.findViewById(R.id.tv_next_paragraph_info)).getText().toString());
        activity.findViewById(R.id.next_paragraph_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParagraphLearnV2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("p2", next.getStringExtra(ParagraphLearnV2Activity.EXTRA_PARAGRAPH_ID));
        // After starting the learning screen, the finish screen closes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNextParagraphHidesItAndSaysSo() throws Exception {
        ParagraphLearnFinishActivity activity = open(false);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有下一段了", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.next_container).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.next_paragraph_btn).getVisibility());
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /**
     * Up to 100 rounds of 50 ms, about 5 s; each round idles the main looper so posted callbacks
     * run. It returns quietly on timeout, and the assertions that follow report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
