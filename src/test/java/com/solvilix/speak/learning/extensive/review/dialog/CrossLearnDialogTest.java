/*
 * Shows CrossLearnDialog over a BizActivity with hand-built CrossLearnData and a dispatcher that
 * answers the word and price paths, logging each request. The test checks which words are counted
 * and fetched. It then taps the know button and follows the price request and the order that comes
 * after it. It also checks the two ShadowViews the dialog shows and hides.
 */
package com.solvilix.speak.learning.extensive.review.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi;
import com.solvilix.speak.learning.extensive.model.CrossLearnData;
import com.solvilix.speak.learning.grammy.view.ShadowView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CrossLearnDialogTest {
    private final String apiV3Url = SBClient.BASE_API_V3_URL;
    /**
     * Each request as method, path and body, in arrival order; copy-on-write because the server
     * thread writes while the test thread reads.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /**
     * Polls up to 50 times, 100 ms apart, idling the main looper between checks. On timeout it
     * returns without failing, leaving the next assertion to fail.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsTheMarkedWordsAndAnUntriedUserGetsTheTrialOnGotIt() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                requests.add(request.getMethod() + " " + path + " " + request.getBody().readUtf8());
                // Senses for two words, only the first with a UK IPA.
                if (path.startsWith("/vocabulary/senses")) {
                    return json("{\"objects\":[{\"id\":\"v1\",\"word\":\"apple\",\"sound\":{\"ipa_uk\":\"ap\"}},{\"id\":\"v2\",\"word\":\"bank\"}]}");
                }
                // Two prices: id 6 costs 30, and id 7 is a zero-priced trial.
                if (path.startsWith("/abc/applets/hejss/prices")) {
                    return json("{\"objects\":[{\"id\":6,\"price\":30,\"is_trial\":false},{\"id\":7,\"price\":0,\"is_trial\":true}]}");
                }
                // Any other request, the order included, gets an empty object.
                return json("{}");
            }
        });
        // Three words of the one sentence. Only apple and bank have 1 in their list argument,
        // matching the recommend type's list, while cat has 9.
        CrossLearnApi.CrossLearningVocab apple = new CrossLearnApi.CrossLearningVocab("v1", "apple", 0, Collections.singletonList(1), 5);
        CrossLearnApi.CrossLearningVocab bank = new CrossLearnApi.CrossLearningVocab("v2", "bank", 10, Arrays.asList(1, 2), 14);
        CrossLearnApi.CrossLearningVocab cat = new CrossLearnApi.CrossLearningVocab("v3", "cat", 20, Collections.singletonList(9), 23);
        // One recommend type, 1, whose list holds 1 and one popup image, plus one sentence holding
        // all three words.
        CrossLearnData data = new CrossLearnData(
                new CrossLearnApi.CrossLearningRecommendTypes(Collections.singletonList(new CrossLearnApi.CrossLearningRecommendType(
                        1, "words", Collections.singletonList(1), Collections.singletonList(new CrossLearnApi.PopupSource(1, "http://127.0.0.1:1/i.png"))))),
                Collections.singletonList(new CrossLearnApi.CrossLearningSentence(1, "an apple in the bank, a cat", null, Arrays.asList(apple, bank, cat), null, null)),
                new CrossLearnApi.CrossLearningStatus(3));
        BizActivity activity = Robolectric.buildActivity(BizActivity.class).setup().get();
        // Content and toolbar shadows handed to the dialog: content shows while it is open, and
        // both are gone after the know tap.
        ShadowView contentShadow = new ShadowView(activity);
        ShadowView toolbarShadow = new ShadowView(activity);
        CrossLearnDialog dialog = new CrossLearnDialog(activity, false, contentShadow, toolbarShadow, data, 1);
        dialog.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, contentShadow.getVisibility());

        View root = dialog.requireView();
        // Only the words of the type's source (1) count and are asked for.
        assertEquals("2", ((TextView) root.findViewById(R.id.tv_word_count)).getText().toString());
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // Waits until the senses reply has filled the list with both words.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // The first request asks only for v1 and v2, in that order; the comma may arrive
        // percent-encoded.
        assertTrue(requests.toString(), requests.get(0).matches("GET /vocabulary/senses\\?ids=v1(,|%2C)v2 .*"));
        // An unspecified measure, then a fixed 1000 by 1000 layout, so rows exist for
        // findViewHolderForAdapterPosition.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("apple", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_word)).getText().toString());

        // For this user the tap leads to a price request and then an order, three requests in all.
        root.findViewById(R.id.tv_know).performClick();
        idleUntil(() -> requests.size() >= 3);
        assertTrue(requests.toString(), requests.get(1).startsWith("GET /abc/applets/hejss/prices"));
        assertTrue(requests.toString(), requests.get(2).startsWith("POST /abc/applets/orders"));
        // The order carries the trial's price id, 7, not the paid option's 6.
        assertTrue(requests.get(2), requests.get(2).contains("\"price_id\":7"));
        // Both shadows are hidden once the tap has been handled.
        assertEquals(View.GONE, contentShadow.getVisibility());
        assertEquals(View.GONE, toolbarShadow.getVisibility());
    }
}
