/*
 * Checks that the curtain over the review fragment's player gets a click handler and stays visible
 * once the user profile is fetched for a member-only lesson. The activity is started with the
 * review option in its intent. The view model is given the same option before the fragment is
 * added. The server has a single queued VIP profile response to answer with.
 */
package com.solvilix.speak.learning.extensive.review.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.model.ReviewOption;
import com.solvilix.speak.learning.extensive.review.viewmodel.ExtensiveReviewViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ExtensiveReviewFragmentTest {
    /**
     * The base URL is captured when the test instance is made and put back after the test.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;

    @After
    public void tearDown() {
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    @Test
    public void withoutAnOpenLessonTheProfileLeavesThePlayerMasked() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        // This is the only queued response, so it goes to the first request, which is expected to
        // be the VIP profile call.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"is_vip\":true}"));
        Lesson lesson = new Lesson("l1");
        lesson.memberOnly = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BizActivity.class)
                .putExtra("option", new ReviewOption(lesson));
        BizActivity activity = Robolectric.buildActivity(BizActivity.class, intent).setup().get();
        ExtensiveReviewViewModel viewModel = new ViewModelProvider(activity).get(ExtensiveReviewViewModel.class);
        viewModel.selectReviewOption(new ReviewOption(lesson));
        ExtensiveReviewFragment fragment = new ExtensiveReviewFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View curtain = fragment.requireView().findViewById(R.id.curtain);
        // Before the profile arrives, the curtain has no click listener.
        assertFalse(curtain.hasOnClickListeners());

        viewModel.fetchUserProfile();
        // takeRequest waits up to five seconds for the profile call. Its path is checked and also
        // used as the failure message.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getPath(), request.getPath().startsWith("/planet/user/vip"));
        // The test polls up to 50 × 100 ms for the listener, because the response is handled off
        // the main thread and delivered through the looper.
        for (int i = 0; i < 50 && !curtain.hasOnClickListeners(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(curtain.hasOnClickListeners());
        assertEquals(View.VISIBLE, curtain.getVisibility());
    }
}
