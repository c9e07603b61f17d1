/*
 * Walks ProfileCreateActivity through a one-question profile against a dispatcher that serves one
 * question for /planet/user/questions and an empty object elsewhere. The test waits for the
 * progress text to appear, which shows the question has loaded. It then selects the only answer,
 * taps next and polls until the activity finishes. Last it checks the latest dialog's bar, the
 * finishing state and the home intent with its skip-recommendation flag.
 */
package loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;


import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.common.model.ProfileAnswer;
import com.solvilix.speak.home.thiz.activity.HomeActivity;
import com.solvilix.speak.profile.activity.ProfileCreateActivity;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The full-screen loading dialog the learning profile shows while its last answer is sent: once sent,
 * its bar runs to the end and it opens the home screen (no plan recommendation) and closes the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void theLastAnswerSentRunsTheBarOutAndOpensHome() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Question q1 allows one answer, a1, so answering it and tapping next completes
                // the profile.
                String body = request.getPath().startsWith("/planet/user/questions")
                        ? "{\"objects\":[{\"id\":\"q1\",\"max_ans_num\":1,\"answers\":[{\"id\":\"a1\"}]}]}" : "{}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        ProfileCreateActivity screen = Robolectric.buildActivity(ProfileCreateActivity.class).setup().get();
        // Up to 100 rounds of a 30 ms real sleep plus a looper drain, about three seconds, giving
        // the HTTP reply time to come back.
        for (int i = 0; i < 100 && ((android.widget.TextView) screen.findViewById(R.id.progress)).getText().length() == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ProfileAnswer answer = new ProfileAnswer();
        answer.id = "a1";
        screen.onAnswerSelected(answer, true);
        screen.findViewById(R.id.next).performClick();

        // Each round also moves the looper clock 100 ms, so the bar's progress and any delayed
        // steps can advance.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Reached through ShadowDialog because the activity gives no handle on the dialog.
        ProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.progress_bar);
        assertEquals(100, bar.getProgress());
        assertTrue(screen.isFinishing());
        // Reads the intent the activity passed to startActivity, confirming the home screen
        // without launching it.
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("key_is_skip_profile_recommend_plan", false));
    }
}
