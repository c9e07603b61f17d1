/*
 * Tests ExtensiveReviewViewModel.fetchListenCarefullyData against a dispatcher with fixed replies.
 * The banner path answers 404, the lesson's listen_training progress answers with a status each
 * test picks, and the listen setting answers mode 2. load() polls until the user-setting LiveData
 * is non-null, then returns the view model for the test to read. On success the progress and
 * setting hold their parsed values and the 404 banner stays null. A 500 on progress turns both
 * progress and setting into error states.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.common.model.ExtensiveTrainProgress;
import com.solvilix.speak.common.model.UserSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import resource.Resource;

@RunWith(RobolectricTestRunner.class)
public class ExtensiveReviewViewModelTest {
    private final String apiV3Url = SBClient.BASE_API_V3_URL;
    /**
     * Assigned only in load, and tearDown reads it, so every test must call load first or tearDown
     * throws a NullPointerException.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        // The server is shared: this test's requests are taken off it so later tests read their own.
        while (server.takeRequest(500, TimeUnit.MILLISECONDS) != null) {
        }
        // Puts back a queue-based dispatcher so a later test that enqueues responses is not
        // answered by this test's routing.
        server.setDispatcher(new QueueDispatcher());
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    /**
     * progressCode is the HTTP status for the progress request only; its body is {"process":3}
     * either way, so 200 gives process 3 and 500 gives an error.
     */
    private ExtensiveReviewViewModel load(int progressCode) throws Exception {
        server = ExtensiveTestServer.get();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                MockResponse json = new MockResponse().setHeader("Content-Type", "application/json");
                if (path.startsWith("/meteor/banner")) {
                    return json.setResponseCode(404).setBody("{}");
                } else if (path.startsWith("/crescent/user/lessons/l1/listen_training")) {
                    return json.setResponseCode(progressCode).setBody("{\"process\":3}");
                } else if (path.startsWith("/planet/user/settings/listen")) {
                    return json.setBody("{\"mode\":2}");
                }
                return json.setResponseCode(404);
            }
        });
        ExtensiveReviewViewModel viewModel = new ExtensiveReviewViewModel();
        viewModel.attachContext(RuntimeEnvironment.getApplication());
        viewModel.fetchListenCarefullyData("l1");
        // The setting is polled rather than the progress because the second test shows it is
        // filled even when progress fails, so it signals completion in both cases; the wait lasts
        // about 5 seconds at most.
        for (int i = 0; i < 50 && viewModel.getUserSetting().getValue() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return viewModel;
    }

    @Test
    public void listenCarefullyDataPostsProgressAndSettingWithoutAMissingBanner() throws Exception {
        ExtensiveReviewViewModel viewModel = load(200);

        Resource<ExtensiveTrainProgress> progress = viewModel.getTrainProgress().getValue();
        // The cast throws ClassCastException if the progress is not a Success, which fails the
        // test.
        assertEquals(3, ((Resource.Success<ExtensiveTrainProgress>) progress).getData().process);
        Resource<UserSetting> setting = viewModel.getUserSetting().getValue();
        assertEquals(2, ((Resource.Success<UserSetting>) setting).getData().mode);
        // The banner's 404 leaves its LiveData unset rather than holding an error.
        assertNull(viewModel.getBanner().getValue());
    }

    @Test
    public void aFailedProgressRequestReachesBothProgressAndSetting() throws Exception {
        ExtensiveReviewViewModel viewModel = load(500);

        assertTrue(viewModel.getTrainProgress().getValue() instanceof Resource.ErrorState);
        assertTrue(viewModel.getUserSetting().getValue() instanceof Resource.ErrorState);
    }
}
