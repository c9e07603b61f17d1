/*
 * Drives BookCommentActivity under Robolectric against a local MockWebServer. setUp swaps the
 * ListenApiService singleton by reflection, so the screen's requests reach this server. Each test
 * then types into the content field and selects the send menu item. A new comment for book 8 must
 * be POSTed, and the screen must finish with result code 10, the returned id and the trimmed text.
 * Blank text on the edit screen must only show a toast and send nothing.
 */
package com.solvilix.speak.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.book.activity.BookCommentActivity;
import com.solvilix.speak.common.api.ListenApi;
import com.solvilix.speak.common.api.service.ListenApiService;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A book comment: a new one is posted on its book, an edited one is put by its id; blank text sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class BookCommentActivityTest {

    /**
     * A new server for each test, started in setUp and shut down in tearDown.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The private static field "instance" is replaced with a service on this server's URL.
        // This has to happen before the activity is built, so the screen's calls go here.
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
    public void newCommentIsPostedAndReturnsItsId() throws Exception {
        // The success envelope with id 31 is queued before sending, so the POST below receives it.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":{\"id\":31}}"));
        BookCommentActivity screen = Robolectric.buildActivity(BookCommentActivity.class,
                BookCommentActivity.newIntent(RuntimeEnvironment.getApplication(), 8)).setup().get();
        ((EditText) screen.findViewById(R.id.content)).setText("  good book ");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.send));
        // Waits up to 5 seconds; if no request came, this is null and getMethod fails.
        RecordedRequest post = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", post.getMethod());
        assertEquals("/api/v1/book/comment/listen/", post.getPath());
        // The answer arrives asynchronously and finishes the screen through the paused main
        // looper. The loop idles it until the screen is finishing, at most 100 rounds of 30 ms,
        // about 3 seconds.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(10, shadowOf(screen).getResultCode());
        assertEquals(31L, shadowOf(screen).getResultIntent().getLongExtra("id", 0));
        // The typed "  good book " comes back trimmed to "good book".
        assertEquals("good book", shadowOf(screen).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void blankCommentSendsNothing() throws Exception {
        BookCommentActivity screen = Robolectric.buildActivity(BookCommentActivity.class,
                BookCommentActivity.newEditIntent(RuntimeEnvironment.getApplication(), 5, null)).setup().get();
        ((EditText) screen.findViewById(R.id.content)).setText("   ");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.send));
        // Blank text is rejected on the spot with this prompt toast.
        assertEquals("请输入内容...", ShadowToast.getTextOfLatestToast());
        // A 200 ms wait that returns null shows no request was made.
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
    }
}
