/*
 * Checks that the unit list screen fetches the user's units from a mock server and shows, for each
 * unit, how many of its chapters are finished. The API base URL is pointed at the server before
 * the activity is built, because the activity asks for the units during setup and that first
 * request takes the queued response. The test then polls the main looper until the adapter fills,
 * and lays the list out so its first row exists.
 */
package com.talvobex.speaking.biz.selvodex.unit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.base.http.HttpDebugUtil;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SelvoDexUnitActivityTest {

    @Test
    public void listsTheUnitsWithHowManyOfTheirChaptersAreFinished() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        HttpDebugUtil.setApiV3BaseUrl(RuntimeEnvironment.getApplication(), server.url("/").toString());
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"objects\":[{\"id\":\"u1\",\"title\":\"Unit 1\",\"description\":\"Greetings\",\"icon_url\":\"\","
                        + "\"chapters\":[{\"id\":\"c1\",\"is_finished\":true},{\"id\":\"c2\",\"is_finished\":false}]}]}"));

        SelvoDexUnitActivity activity = Robolectric.buildActivity(SelvoDexUnitActivity.class,
                SelvoDexUnitActivity.launcher.createIntent(RuntimeEnvironment.getApplication())).setup().get();

        // takeRequest waits up to ten seconds and returns null on timeout, so a request that never
        // came fails here with a NullPointerException rather than an assertion message.
        assertEquals("/pulsar/spoken/user/units", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 10_000;
        // The response is parsed off the main thread, so each turn idles the main looper and
        // sleeps 20 ms; after ten seconds the loop gives up and leaves the failure to the next
        // assertion.
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView count = list.getChildAt(0).findViewById(R.id.count);
        // The JSON marks c1 finished and c2 not, so the expected text is the progress string
        // formatted with 1 and 2.
        assertEquals(activity.getString(R.string.selvo_dex_unit_progress, 1, 2), count.getText().toString());
    }
}
