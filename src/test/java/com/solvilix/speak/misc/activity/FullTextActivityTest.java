/*
 * Checks that the full-text screen fetches the article named in its intent, adds one row for each
 * sentence in the reply, and starts playing the first sentence right away. The only reply is
 * queued before the server starts. ListenApiService's static instance is replaced by reflection so
 * that the activity's request reaches this server.
 */
package com.solvilix.speak.misc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ListenApi;
import com.solvilix.speak.common.api.service.ListenApiService;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The full text of an article: one row per sentence, the first one played at once. */
@RunWith(RobolectricTestRunner.class)
public class FullTextActivityTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void listsTheArticlesSentencesAndPlaysTheFirst() throws Exception {
        // A single queued reply with two sentences; the second row is only used to show that a row
        // that was not played keeps its stopped state.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"status_code\":0,\"msg\":\"\",\"data\":{\"sentences\":["
                        + "{\"id\":1,\"content\":\"The first one.\",\"audio_name\":\"a1\"},"
                        + "{\"id\":2,\"content\":\"The second one.\",\"audio_name\":\"a2\"}]}}"));
        server.start();
        // The private static field instance must hold the mock-backed service before the activity
        // is built, because the activity reads it during setup.
        Field instance = ListenApiService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new ListenApiService(SBClient.getInstance(RuntimeEnvironment.getApplication(),
                server.url("/").toString()).getClient().create(ListenApi.class)));

        FullTextActivity activity = Robolectric.buildActivity(FullTextActivity.class,
                FullTextActivity.newIntent(RuntimeEnvironment.getApplication(), 3L)).setup().get();
        // The 3L passed to newIntent ends up as the last path segment, /article/3; takeRequest
        // without a timeout blocks until the request arrives.
        assertEquals("/api/v1/listen/article/3", server.takeRequest().getPath());
        LinearLayout container = activity.findViewById(R.id.container);
        // Rows are added after the reply is handled on the main looper, so the loop idles it every
        // 100 ms, up to 50 times, until both rows exist.
        for (int i = 0; i < 50 && container.getChildCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, container.getChildCount());
        // The first sentence is played at once; it has no audio here, so its play fails and the row
        // goes back to its stopped state.
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
        // Row 0 was played and failed, so its play icon is hidden again. Row 1 was never played,
        // so its stop view stays visible.
        assertEquals(View.INVISIBLE, container.getChildAt(0).findViewById(R.id.sound_play).getVisibility());
        assertEquals(View.VISIBLE, container.getChildAt(1).findViewById(R.id.sound_stop).getVisibility());
    }
}
