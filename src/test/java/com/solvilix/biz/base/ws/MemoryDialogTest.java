/*
 * Shows a MemoryDialog on a plain activity with a passage id and word pair and the expanded flag
 * set. It checks that the request reaching the ExtensiveTestServer server carries that passage id
 * as para_id. It then polls until the dialog's content view holds the direction text from the
 * reply.
 */
package com.solvilix.biz.base.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The memory panel: expanded, it asks the server for the passage's memory aid and shows its text.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryDialogTest {

    @Test
    public void expandedPanelShowsTheFetchedMemoryAid() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        // The single queued reply. Its direction field is the text the panel must show.
        server.enqueue(new MockResponse().setBody("{\"direction\":\"Think of a bee\"}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MemoryDialog dialog = new MemoryDialog(activity);
        // "p7", the pair's first element, is the id that must appear as para_id. true opens the
        // panel expanded.
        dialog.show(new Pair<>("p7", "word"), true);

        // takeRequest returns null after five seconds without a request, and the next line then
        // fails.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getPath(), request.getPath().contains("para_id=p7"));
        // The content view is found through the activity's window decor view.
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.memory_content_dialog);
        // Up to 50 rounds of 50 ms, about 2.5 seconds, draining the main looper until the text is
        // no longer empty.
        for (int i = 0; i < 50 && text.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Think of a bee", text.getText().toString());
    }
}
