/*
 * Checks the article score screen against a MockWebServer that answers the listen API by path
 * prefix, with ListenApiService's singleton pointed at it in setUp. Article 6's answer has a
 * score, two stars and a share link. Article 7's answer has only a score and one star. The stats
 * and badge answers are the same for both. The tests read the screen after its loads land, then
 * follow the listen-again button and the share dialog.
 */
package com.solvilix.speak.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ListenApi;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.misc.activity.ListenAgainActivity;
import com.solvilix.speak.misc.activity.ScoreActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** An article's score: its points and stars, the accumulated score; listening again opens its next screen. */
@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // With prefix matching, the article 6 entry would also answer
                // "/api/v1/listen/userarticle/60". Article 7's answer has no article object, which
                // the share test relies on.
                String data = path.startsWith("/api/v1/listen/userarticle/6")
                        ? "{\"num_score\":85,\"star\":2,\"article\":{\"share_url\":\"https://x/6\"}}"
                        : path.startsWith("/api/v1/listen/userarticle/7") ? "{\"num_score\":60,\"star\":1}"
                        : path.startsWith("/api/v1/listen/userstats/") ? "{\"accumulated_num_score\":120}"
                        : path.startsWith("/api/v1/listen/badge/") ? "{\"badges\":[{\"is_awarded\":false}]}"
                        : null;
                // Unknown paths get 404; known ones are wrapped in the envelope with status_code
                // 0.
                return data == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":" + data + "}");
            }
        });
        server.start();
        // The same reflective swap of ListenApiService's instance onto the mock server as in the
        // course test.
        Field instance = ListenApiService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new ListenApiService(SBClient.getInstance(RuntimeEnvironment.getApplication(),
                server.url("/").toString()).getClient().create(ListenApi.class)));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsTheArticleScoreAndOpensListenAgain() throws Exception {
        ScoreActivity screen = Robolectric.buildActivity(ScoreActivity.class,
                ScoreActivity.createIntent(RuntimeEnvironment.getApplication(), 6)).setup().get();
        TextView total = screen.findViewById(R.id.point);
        // The score and the total come from separate requests, userarticle and userstats, so both
        // texts are awaited.
        waitFor(() -> total.getText().length() > 0 && ((TextView) screen.findViewById(R.id.points)).getText().length() > 0);
        assertEquals("85", ((TextView) screen.findViewById(R.id.points)).getText().toString());
        // 120 is accumulated_num_score from userstats, put into the total's text.
        assertEquals("总共获得 120 积分", total.getText().toString());
        // star 2 selects the second star and leaves the third unselected.
        assertTrue(screen.findViewById(R.id.star_two).isSelected());
        assertFalse(screen.findViewById(R.id.star_three).isSelected());

        screen.findViewById(R.id.btn_start).performClick();
        // The click starts the next screen directly, with no looper idling needed.
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(ListenAgainActivity.class.getName(), again.getComponent().getClassName());
        // The extra is a long, so 6 is compared as 6L.
        assertEquals(6L, again.getLongExtra("articleId", 0));
    }

    @Test
    public void sharingAScoreWhoseAnswerHasNoArticleStillReachesTheQqShare() throws Exception {
        ScoreActivity screen = Robolectric.buildActivity(ScoreActivity.class,
                ScoreActivity.createIntent(RuntimeEnvironment.getApplication(), 7)).setup().get();
        TextView points = screen.findViewById(R.id.points);
        // Article 7's score, 60, shows once its answer has been handled.
        waitFor(() -> points.getText().length() > 0);
        assertEquals("60", points.getText().toString());

        screen.findViewById(R.id.action_share).performClick();
        // The channels are listed by their platform codes; the first, 8, is the QQ card.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The QQ client is not installed under Robolectric, so the share ends in this
        // install-prompt toast.
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Polls up to 100 times, 30 ms apart, idling the main looper. It returns quietly on timeout,
     * leaving the assertions to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
