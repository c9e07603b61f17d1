/*
 * Opens the vocabulary book the way VocabListActivity.createIntent routes it, against a fresh mock
 * server. The server records every request path and answers canned JSON by path prefix: the word
 * list, word v1, its examples and the collected notes; anything else gets 404. The
 * "key_vocab_list_v2" preference decides whether the V1 or V2 list class is chosen. Each test
 * waits for the first row, clicks it, takes the started detail intent and builds that activity by
 * hand. setUp and tearDown null the two services' static instances so each test's calls build them
 * afresh, and tearDown also restores the preference and BASE_API_V3_URL.
 */
package com.solvilix.speak.vocabularybook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.api.vocabularybook.VocabularyBookService;
import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.PrefStore;
import wordapi.ExampleSentenceService;

/**
 * The vocabulary book as the mine page's cell opens it (VocabListActivity.createIntent): the word list
 * from the server, a word's detail screen; with the V2 switch on, the collected-notes list and its
 * detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VocabularyBookScreensTest {
    /**
     * Captured when the test instance is built, before setUp calls fresh(), so tearDown can put
     * the shared static URL back.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;
    /**
     * A copy-on-write list because the dispatcher appends from the mock server's threads while the
     * test thread reads it.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    /** The collected note's "vocab_with_senses". */
    private String collectedWord = "{\"word\":\"pear\",\"senses\":[{\"pos\":\"n.\",\"definition_cn\":\"梨\"}]}";

    @Before
    public void setUp() throws Exception {
        server = ExtensiveTestServer.fresh();
        // Clearing the singleton before any screen runs makes the service build its instance on
        // the first call in this test, not one from an earlier test.
        resetInstance(VocabularyBookService.class);
        resetInstance(ExampleSentenceService.class);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Every path is recorded, including 404s, so paths.get(0) is the first request the
                // screen made.
                paths.add(path);
                String body;
                // The trailing "?" matches only the list query; "/wordscollection/words/v1" does
                // not start with it and falls through to the next branch.
                if (path.startsWith("/wordscollection/words?")) {
                    body = "{\"total\":1,\"objects\":[{\"vocabulary\":{\"vocabulary_id\":\"v1\",\"word\":\"apple\","
                            + "\"senses\":[{\"pos\":\"n.\",\"definition_cn\":\"苹果\"}]}}]}";
                } else if (path.startsWith("/wordscollection/words/v1")) {
                    body = "{\"vocabulary\":{\"vocabulary_id\":\"v1\",\"word\":\"apple\","
                            + "\"senses\":[{\"pos\":\"n.\",\"definition_cn\":\"苹果\"}]}}";
                } else if (path.startsWith("/vocabulary/examples")) {
                    body = "[{\"id\":\"e1\",\"content_en\":\"An apple a day.\",\"content_cn\":\"一天一苹果\"}]";
                } else if (path.startsWith("/crescent/user/words/collected")) {
                    // collectedWord is spliced in raw, so setting it to "null" yields
                    // "vocab_with_senses":null in the JSON.
                    body = "{\"total\":1,\"objects\":[{\"vocab_id\":\"v2\",\"lesson_id\":\"l1\",\"vocab_with_senses\":"
                            + collectedWord + "}]}";
                } else {
                    return new MockResponse().setResponseCode(404);
                }
                // Sets the JSON content type explicitly on every canned body.
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        resetInstance(VocabularyBookService.class);
        resetInstance(ExampleSentenceService.class);
        // Removing the flag sends the next test back to the V1 list.
        PrefStore.remove(RuntimeEnvironment.getApplication(), "key_vocab_list_v2");
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    /** These services keep the client of their first call. */
    private static void resetInstance(Class<?> service) throws Exception {
        // Reads the private static field named "instance". set(null, null) uses a null receiver
        // because the field is static, and clears its value.
        Field instance = service.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Polls at most 100 times, 50 ms apart (about 5 s), idling the main looper each time until the
     * adapter holds a row. It does not fail on timeout; the caller's
     * findViewHolderForAdapterPosition then fails instead. The fixed 1000×2000 measure and layout
     * make the RecyclerView bind its rows so a view holder exists for position 0.
     */
    private static RecyclerView waitForRows(Activity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.rv_content);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Same bounded poll as for rows, but it ends with an assertion so a timeout reports the
     * expected and actual text.
     */
    private static void waitForText(TextView view, String text) throws Exception {
        for (int i = 0; i < 100 && !text.equals(view.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void theWordListOpensAWordsDetail() throws Exception {
        Intent intent = VocabListActivity.createIntent(RuntimeEnvironment.getApplication());
        assertEquals(VocabListActivity.class.getName(), intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(VocabListActivity.class, intent).setup().get();

        RecyclerView rows = waitForRows(list);
        // The first request asks for page 1 with ipp=15.
        assertEquals("/wordscollection/words?ipp=15&page=1", paths.get(0));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the started intent instead of launching it, so the detail screen is
        // built from that intent.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(VocabDetailActivity.class.getName(), detail.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(VocabDetailActivity.class, detail).setup().get();
        waitForText(screen.findViewById(R.id.tv_word), "apple");
        // One child, matching the single example in the canned examples response.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.example_container)).getChildCount());
    }

    @Test
    public void withTheV2SwitchTheCollectedWordsOpenTheirDetail() throws Exception {
        // With the flag set, createIntent must pick VocabListActivityV2.
        PrefStore.putBoolean(RuntimeEnvironment.getApplication(), "key_vocab_list_v2", true);
        Intent intent = VocabListActivity.createIntent(RuntimeEnvironment.getApplication());
        assertEquals(VocabListActivityV2.class.getName(), intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(VocabListActivityV2.class, intent).setup().get();

        RecyclerView rows = waitForRows(list);
        // The V2 list reads the collected-notes path, same paging as V1.
        assertEquals("/crescent/user/words/collected?ipp=15&page=1", paths.get(0));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(VocabDetailActivityV2.class.getName(), detail.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(VocabDetailActivityV2.class, detail).setup().get();
        waitForText(screen.findViewById(R.id.tv_word), "pear");
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.example_container)).getChildCount());
    }

    @Test
    public void aCollectedNoteWithoutItsWordDataStillOpensItsDetail() throws Exception {
        // Set before any request because the dispatcher reads the field when it answers, giving a
        // note whose vocab_with_senses is null.
        collectedWord = "null";
        PrefStore.putBoolean(RuntimeEnvironment.getApplication(), "key_vocab_list_v2", true);
        Intent intent = VocabListActivity.createIntent(RuntimeEnvironment.getApplication());
        Activity list = Robolectric.buildActivity(VocabListActivityV2.class, intent).setup().get();

        waitForRows(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(VocabDetailActivityV2.class, detail).setup().get();
        ViewGroup examples = screen.findViewById(R.id.example_container);
        // Waits on the example rows rather than the word text, since this note carries no word
        // data to show.
        for (int i = 0; i < 100 && examples.getChildCount() < 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, examples.getChildCount());
    }
}
