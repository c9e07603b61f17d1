/*
 * Robolectric tests for ParagraphLearnFinishFragment, hosted alone in a bare FragmentActivity.
 * host() points the static v3 base URL at a local MockWebServer, which serves the finish count,
 * the next-paragraph lookup with a chosen status, and paragraph p3, then adds the fragment. When
 * shown, the fragment asks for the summary and the next paragraph. The tests check what it shows
 * and what a tap on next paragraph does when the next one is found and when it is refused.
 */
package com.solvilix.speak.learning.paragraph.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.paragraph.mvvm.vm.ListViewModel;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The learning screen's finish page: the count and the next paragraph; going on asks for it, or for a purchase when the trial is spent. */
@RunWith(RobolectricTestRunner.class)
public class ParagraphLearnFinishFragmentTest {

    /**
     * One server per test instance; host() starts it and tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();
    private final String apiV3Url = SBClient.BASE_API_V3_URL;
    /**
     * Counts next-paragraph requests, which arrive on the server's threads; the display asks once
     * and a tap may ask again.
     */
    private final AtomicInteger nextAsked = new AtomicInteger();

    @After
    public void tearDown() throws Exception {
        SBClient.BASE_API_V3_URL = apiV3Url;
        server.shutdown();
    }

    private FragmentActivity host(final int nextCode) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getPath()) {
                    case "/meteor/paragraphs/dictation/summary":
                        return json("{\"finished_count\":4}");
                    case "/meteor/paragraphs/next":
                        nextAsked.incrementAndGet();
                        // Any status other than 200 is returned bare, with no body; 400 is the
                        // spent-trial case.
                        return nextCode == 200 ? json("{\"paragraph_id\":\"p3\"}") : new MockResponse().setResponseCode(nextCode);
                    case "/meteor/paragraphs/p3":
                        return json("{\"id\":\"p3\",\"en_title\":\"Snow\",\"cn_title\":\"雪\",\"duration\":20,\"sentences\":[{\"content\":\"a\"}]}");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        // The base URL is static, so tearDown restores it from apiV3Url.
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ParagraphLearnFinishFragment(), "finish").commitNow();
        return activity;
    }

    @Test
    public void showsTheNextParagraphAndGoesOnToIt() throws Exception {
        FragmentActivity activity = host(200);
        TextView title = activity.findViewById(R.id.tv_next_paragraph_title);
        // The title fills in only after /next and then /meteor/paragraphs/p3 have both answered.
        waitFor(() -> title.getText().length() > 0);

        assertEquals("完成 4 次学习啦！", ((TextView) activity.findViewById(R.id.tv_learn_times)).getText().toString());
        // The title is cn_title, a space, then en_title: 雪 and Snow.
        assertEquals("雪 Snow", title.getText().toString());
        activity.findViewById(R.id.next_paragraph_btn).performClick();
        // The tap makes a second request, one on display and one for going on; with 200 the
        // fragment then removes itself.
        waitFor(() -> nextAsked.get() == 2);
        assertEquals(2, nextAsked.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("finish"));
    }

    @Test
    public void aSpentTrialHidesTheNextParagraphAndAsksForAPurchase() throws Exception {
        FragmentActivity activity = host(400);
        View next = activity.findViewById(R.id.next_container);
        // With 400 the next block is hidden as INVISIBLE, which keeps its space, rather than GONE.
        waitFor(() -> next.getVisibility() == View.INVISIBLE);

        assertEquals(View.INVISIBLE, next.getVisibility());
        activity.findViewById(R.id.next_paragraph_btn).performClick();
        // The ListViewModel from the activity's ViewModelStore; the assertion relies on the
        // fragment signalling through this activity-scoped model.
        ListViewModel list = new ViewModelProvider(activity).get(ListViewModel.class);
        waitFor(() -> Boolean.TRUE.equals(list.getCheckedState().getValue()));
        assertTrue(list.getCheckedState().getValue());
        // Still 1: with the trial spent, the tap does not ask for the next paragraph again.
        assertEquals(1, nextAsked.get());
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, draining the main looper each time; a timeout
        // returns quietly.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
