/*
 * Checks the listen-carefully fragment against a mock server. The listen settings return mode 2
 * and the lesson's listen training returns its progress. After the view model fetches this data,
 * the choice practice icon should become selected. A tap on the spell mode should then move the
 * marking to the spell icon. Responses arrive on other threads, so the test polls by sleeping and
 * idling the main looper.
 */
package com.solvilix.speak.learning.extensive.review.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.learning.extensive.review.viewmodel.ExtensiveReviewViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ExtensiveListenCarefullyFragmentTest {
    private final String apiV3Url = SBClient.BASE_API_V3_URL;
    private MockWebServer server;

    /**
     * Draining recorded requests with short timeouts, resetting to a queue dispatcher and
     * restoring the static base URL keep this test's server state from reaching later tests.
     */
    @After
    public void tearDown() throws Exception {
        while (server.takeRequest(500, TimeUnit.MILLISECONDS) != null) {
        }
        server.setDispatcher(new QueueDispatcher());
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    @Test
    public void theServersModeIsMarkedAndATappedModeTakesItsPlace() throws Exception {
        server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse json = new MockResponse().setHeader("Content-Type", "application/json");
                // Paths are matched by prefix, so query strings don't matter. Any other path gets
                // a 404 with an empty object.
                if (request.getPath().startsWith("/planet/user/settings/listen")) {
                    return json.setBody("{\"mode\":2,\"spellRate\":60}");
                } else if (request.getPath().startsWith("/crescent/user/lessons/l1/listen_training")) {
                    return json.setBody("{\"process\":3}");
                }
                return json.setResponseCode(404).setBody("{}");
            }
        });
        BizActivity activity = Robolectric.buildActivity(BizActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ExtensiveListenCarefullyFragment()).commitNow();
        ExtensiveReviewViewModel viewModel = new ViewModelProvider(activity).get(ExtensiveReviewViewModel.class);
        viewModel.attachContext(activity);
        viewModel.fetchListenCarefullyData("l1");
        View choice = activity.findViewById(R.id.iv_choice_practice_choose);
        // The wait runs up to 50 rounds of 100 ms, about 5 seconds. Sleeping lets the server
        // answer, and idling delivers the result to the views.
        for (int i = 0; i < 50 && !choice.isSelected(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(choice.isSelected());

        activity.findViewById(R.id.mode_spell).performClick();
        assertTrue(activity.findViewById(R.id.iv_spell_practice_choose).isSelected());
        // The marking moves within the click itself, with no looper idle in between.
        assertFalse(choice.isSelected());
    }
}
