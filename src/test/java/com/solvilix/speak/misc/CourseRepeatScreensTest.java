/*
 * Follows an article from the listen-again screen through the repeat screen to the course view,
 * with a MockWebServer standing in for the listen API. setUp installs a dispatcher keyed by path
 * prefix and points the ListenApiService singleton at it. The test opens each screen from the
 * intent the previous one started. This checks the order of screens and the intents' contents as
 * well as the reset call.
 */
package com.solvilix.speak.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ListenApi;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.learning.intensive.course.CourseViewActivity;
import com.solvilix.speak.misc.activity.CourseRepeatActivity;
import com.solvilix.speak.misc.activity.ListenAgainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import prefs.PrefStore;
import pj.TestModePrefs;

/** Listening again to an article: repeat it from the start (reset on the server), then the course view. */
@RunWith(RobolectricTestRunner.class)
public class CourseRepeatScreensTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // The dispatcher answers by path prefix in the app's envelope, and with 404 for anything
        // else.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Prefix matching means the article 12 entry also answers any longer path starting
                // the same way; article 12 gets an empty object. The book answer holds two user
                // articles, which is the count the course view's list must reach.
                String data = path.startsWith("/api/v1/listen/userarticle/12") ? "{}"
                        : path.startsWith("/api/v1/listen/userbook/")
                        ? "{\"book_info\":{\"title\":\"Book A\"},\"user_articles\":[{\"article_id\":3,\"is_active\":true,"
                        + "\"article\":{\"title\":\"First\"}},{\"article_id\":4,\"star\":2,\"article\":{\"title\":\"Second\"}}]}"
                        : null;
                return data == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":" + data + "}");
            }
        });
        server.start();
        // ListenApiService's static instance is replaced by reflection with one whose API targets
        // the mock server.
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
    public void repeatResetsTheArticleAndOpensTheCourseView() throws Exception {
        ListenAgainActivity again = Robolectric.buildActivity(ListenAgainActivity.class,
                ListenAgainActivity.createIntent(RuntimeEnvironment.getApplication(), 12)).setup().get();
        again.findViewById(R.id.repeat).performClick();
        // Advances the main looper 300 ms so delayed work from the click runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent repeatIntent = shadowOf(again).getNextStartedActivity();
        assertEquals(CourseRepeatActivity.class.getName(), repeatIntent.getComponent().getClassName());

        // The ratio is stored before the repeat screen is built, which shows it as "40%".
        PrefStore.putInt(RuntimeEnvironment.getApplication(), TestModePrefs.KEY_RATIO, 40);
        CourseRepeatActivity repeat = Robolectric.buildActivity(CourseRepeatActivity.class, repeatIntent).setup().get();
        assertEquals("40%", ((TextView) repeat.findViewById(R.id.level)).getText().toString());
        repeat.findViewById(R.id.start).performClick();
        // The reset is the first request the server records after the start tap; takeRequest waits
        // up to 5 s.
        RecordedRequest reset = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("PUT", reset.getMethod());
        assertEquals("action=reset", reset.getBody().readUtf8());
        waitFor(() -> shadowOf(repeat).peekNextStartedActivity() != null);
        Intent course = shadowOf(repeat).getNextStartedActivity();
        assertEquals(CourseViewActivity.class.getName(), course.getComponent().getClassName());
        // Masking keeps the check to the CLEAR_TOP bit, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, course.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        CourseViewActivity view = Robolectric.buildActivity(CourseViewActivity.class, course).setup().get();
        RecyclerView list = view.findViewById(R.id.article_list);
        // The book loads asynchronously; the list reaches 2 items once the two user articles
        // arrive.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Book A", ((TextView) view.findViewById(R.id.book_title)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * Polls up to 100 times, sleeping 30 ms and idling the main looper each time so posted
     * callbacks run. After about 3 s it returns without failing, leaving the next assertion to
     * report it.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
