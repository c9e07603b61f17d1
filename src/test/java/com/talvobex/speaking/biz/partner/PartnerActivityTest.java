/*
 * Opens PartnerActivity against a local server whose dispatcher routes by path prefix: two
 * partners, two speeds, the user's current settings naming p1, and a save route that queues each
 * request it receives. The test waits for the list, checks that p1 comes first with its audio
 * sample loaded into the speed panel's player, then clicks the second partner, confirms, and reads
 * the saved body from the queue. The activity must then finish with RESULT_OK.
 */
package com.talvobex.speaking.biz.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.HttpDebugUtil;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.R;
import com.solvilix.tools.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PartnerActivityTest {

    /**
     * Media URLs are built from the id, so p1 gives .../p1.mp4 and .../p1.mp3, which lets the
     * preview check tell audio from video.
     */
    private static String partner(String id, String name) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"description\":\"d\",\"accent\":\"US\","
                + "\"image_url_v2\":\"\",\"video_url\":\"https://cdn.example/" + id + ".mp4\",\"audio_url\":\"https://cdn.example/" + id + ".mp3\","
                + "\"audio_text\":\"\",\"image_url\":\"\"}";
    }

    /**
     * Runs by wall clock for up to ten seconds, idling the main looper every 20 ms; on timeout it
     * returns and the next assertion fails.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Looks only at fields declared on the object's own class, not on its superclasses.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void theUsersPartnerIsPreselectedAndAnotherChoiceIsSaved() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        LinkedBlockingQueue<RecordedRequest> saves = new LinkedBlockingQueue<>();
        server.setDispatcher(new Dispatcher() {
            @NonNull
            @Override
            public MockResponse dispatch(@NonNull RecordedRequest request) {
                String path = request.getPath();
                MockResponse ok = new MockResponse().setHeader("Content-Type", "application/json");
                if (path.startsWith("/pulsar/partners")) {
                    return ok.setBody("{\"objects\":[" + partner("p1", "Amy") + "," + partner("p2", "Ben") + "]}");
                } else if (path.startsWith("/pulsar/audio_speed_info")) {
                    return ok.setBody("{\"objects\":[{\"audio_speed\":1.0,\"audio_speed_level\":1,\"label\":\"normal\"},"
                            + "{\"audio_speed\":0.8,\"audio_speed_level\":2,\"label\":\"slow\"}]}");
                } else if (path.startsWith("/pulsar/user_settings/item")) {
                    return ok.setBody("{\"audio_speed\":0.8,\"audio_speed_level\":2,\"id\":\"s\",\"partner_id\":\"p1\","
                            + "\"user_id\":\"u\",\"name\":\"n\",\"partner\":" + partner("p1", "Amy") + "}");
                } else if (path.startsWith("/pulsar/user_settings")) {
                    saves.add(request);
                    return ok.setBody("{\"audio_speed\":0.8,\"audio_speed_level\":\"2\",\"id\":\"s\",\"partner_id\":\"p2\",\"user_id\":\"u\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // The API base URL is pointed at the server before the activity is built, so its first
        // requests go there.
        HttpDebugUtil.setApiV3BaseUrl(RuntimeEnvironment.getApplication(), server.url("/").toString());
        PartnerActivity activity = Robolectric.buildActivity(PartnerActivity.class,
                PartnerActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        idleUntil(() -> list.getAdapter() != null);
        // measure(0, 0) passes unspecified specs; the layout then gives the list a 1000 by 3000
        // area, room for both rows to exist as children.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Amy", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The chosen partner's audio sample plays as the preview, not the partner's video.
        Object speedPanel = field(list.getAdapter(), "speedPanel");
        assertEquals("https://cdn.example/p1.mp3", ((MediaPlayer) field(speedPanel, "player")).getCurrentItem().getUrl());

        // Clicking the second row picks Ben (p2); the confirm button then sends the save.
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.tv_selecte_sure).performClick();

        // Waits up to ten seconds for the save on the server's thread; the body must carry the new
        // partner and level 2, the level from the current settings.
        RecordedRequest save = saves.poll(10, TimeUnit.SECONDS);
        String body = save.getBody().readUtf8();
        assertTrue(body, body.contains("\"partner_id\":\"p2\"") && body.contains("\"audio_speed_level\":2"));
        // The activity finishes only after the save has gone out, so the test idles until then
        // before reading the result code.
        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
